/*
 * Loads a native ad for adUnitId and keeps it together with the container it is shown in. loadAd()
 * builds a loader service from the weakly held context and registers a kind 0 MultiCallback, which
 * stores the ad and shows its headline. It then wraps the service in z2.d_2 and starts the request
 * on a new single thread. destroy() empties the container, releases the ad and clears the context
 * reference, so loadAd() must not run after it.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import z3.bl;
import z3.kk;
import z3.nw;
import z3.rn;
import z3.sl;
import z3.sn;
import z3.uy;
import z3.vy;
import z3.xk;
import z3.zk;

public class NativeAdHolder {

    public ViewGroup container;

    /**
     * Held weakly so that the holder does not keep the context reachable by itself; loadAd() uses
     * it without a null check.
     */
    public final WeakReference<Context> context;

    public int requestCount;

    public l3.b_2 nativeAd;

    public String adUnitId;

    public NativeAdHolder(Context context) {
        this.context = new WeakReference<>(context);
    }

    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

        // The native ad is released through its remote object. A RemoteException is logged and the
        // field is still cleared.
        if (nativeAd != null) {
            try {
                ((uy) nativeAd).a.p();
            } catch (RemoteException e) {
                o.a_2.k("", e);
            }
        }
        nativeAd = null;
        context.clear();
    }

    public NativeAdHolder loadAd() {
        // Only the application context is passed on. If the reference was cleared or collected,
        // get() returns null and this line throws.
        Context ctx = context.get().getApplicationContext();
        String adUnitId = this.adUnitId;

        com.google.android.gms.common.internal.Preconditions.checkNotNull(ctx, "context cannot be null");
        zk clientApi = bl.f.b;
        nw adapterCreator = new nw();
        Objects.requireNonNull(clientApi);
        sl adLoaderService = (sl) new xk(clientApi, ctx, adUnitId, adapterCreator, 0).d(ctx, false);
        MultiCallback callback = new MultiCallback(this);
        try {
            // A failed registration is only logged, and the load still goes ahead.
            adLoaderService.O3(new vy(callback));
        } catch (RemoteException e) {
            o.a_2.n("Failed to add google native ad listener", e);
        }
        z2.d_2 adLoader;
        try {
            adLoader = new z2.d_2(ctx, adLoaderService.b(), kk.a);
        } catch (RemoteException e) {
            o.a_2.k("Failed to build AdLoader.", e);
            // When the loader cannot be built, a fallback rn/sn pair is used, so adLoader is never
            // null.
            sn emptyLoader = new sn();
            adLoader = new z2.d_2(ctx, new rn(emptyLoader), kk.a);
        }

        ExecutorService backgroundThread = Executors.newSingleThreadExecutor();
        backgroundThread.execute(new TaskRunnable(adLoader));
        backgroundThread.shutdown();

        return this;
    }

}
