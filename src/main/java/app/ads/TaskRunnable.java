/*
 * Runs one job chosen by kind, which the constructor sets from the target's type. NativeAdHolder
 * runs kind 1 on a background thread, which sends the request through the ad loader. Kinds 0 and 2
 * build a request from a fresh builder and post it to their holder's main-thread handler, in a
 * DrawableSetter or a DeferredAction. Kind 3 fills the running-apps list, and kind 4 registers a
 * kind 5 MultiCallback with an initializer.
 */
package app.ads;

import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppListAdapter;
import app.ui.DeferredAction;
import app.ui.DrawableSetter;

import com.dp.autoclose.fragments.RunningAppsFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Objects;

import z3.kn;
import z3.ln;

// Runs one of several tasks, chosen by kind, on the given target
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TaskRunnable(RunningAppsFragment target) {
        this.target = target;
        this.kind = 3;
    }

    public TaskRunnable(u2.f_2 target) {
        this.target = target;
        this.kind = 4;
    }

    public TaskRunnable(AdRequestHolder target) {
        this.target = target;
        this.kind = 0;
    }

    public TaskRunnable(PremiumAdHolder target) {
        this.target = target;
        this.kind = 2;
    }

    public TaskRunnable(z2.d_2 target) {
        this.target = target;
        this.kind = 1;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 1: one fixed string is added to the builder's d list before ln is built from
            // it. A RemoteException is logged and the load is dropped.
            case 1:
                z2.d_2 adLoader = (z2.d_2) this.target;
                kn requestBuilder = new kn();
                requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
                ln requestData = new ln(requestBuilder);
                try {
                    adLoader.c.f0(adLoader.a.a(adLoader.b, requestData));
                } catch (RemoteException e) {
                    o.a_2.k("Failed to load ad.", e);
                }
                return;
            // Kind 0 leaves the switch and runs the code after it.
            case 0:
                break;
            case 2:
                PremiumAdHolder premiumHolder = (PremiumAdHolder) this.target;
                Objects.requireNonNull(premiumHolder);
                z2.e_2.a_2 builder = new z2.e_2.a_2();
                z2.e_2 request = new z2.e_2(builder);
                // The request is built on the calling thread but used on the main thread, inside
                // the DeferredAction that gets the holder.
                premiumHolder.handler.post(new DeferredAction(premiumHolder, request));
                return;
            case 3:
                RunningAppsFragment fragment = (RunningAppsFragment) this.target;
                // Kind 3: the view updates need the binding, but sortEnabled is set even when the
                // view is gone.
                if (fragment.binding != null) {
                    ((LinearProgressIndicator) fragment.binding.progressIndicator).setVisibility(View.GONE);
                    // An empty list shows the empty text and builds no adapter, so
                    // fragment.adapter stays as it was.
                    if (fragment.apps.isEmpty()) {
                        ((TextView) fragment.binding.emptyText).setVisibility(View.VISIBLE);
                    } else {
                        ((RecyclerView) fragment.binding.recyclerView).setHasFixedSize(true);
                        ((RecyclerView) fragment.binding.recyclerView).setLayoutManager(new LinearLayoutManager(fragment.context));
                        fragment.adapter = new AppListAdapter(fragment.apps, fragment);
                        ((RecyclerView) fragment.binding.recyclerView).setAdapter(fragment.adapter);
                    }
                }
                fragment.sortEnabled = true;
                return;
            case 4:
                u2.f_2 initializer = (u2.f_2) this.target;
                // The kind 5 MultiCallback walks the initializer's transport contexts when its d()
                // is called.
                initializer.d.a(new MultiCallback(initializer));
                return;
            default:
                break;
        }
        // Only kind 0 gets here, because every other case that a constructor can set returns.
        AdRequestHolder requestHolder = (AdRequestHolder) this.target;
        Objects.requireNonNull(requestHolder);
        z2.e_2.a_2 builder = new z2.e_2.a_2();
        z2.e_2 request = new z2.e_2(builder);
        requestHolder.handler.post(new DrawableSetter(requestHolder, request));
    }

}
