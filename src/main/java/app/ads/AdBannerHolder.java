/*
 * Keeps one banner ad view and the container it sits in, and passes the host's lifecycle on to the
 * view. pause, resume and destroy each read the view's delegate n and, when its field i is set,
 * call d(), g() or c() on it. A RemoteException from that call is logged, not thrown. destroy()
 * also nulls adView and empties and drops the container, so pause or resume calls after it do
 * nothing. loadAsync() hands the holder to a BackgroundTask on a new thread.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import app.handlers.BackgroundTask;

import com.google.android.gms.internal.ads.f0_2;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import z2.h_2;

import z3.wl;

public class AdBannerHolder {

    public ViewGroup container;

    public h_2 adView;

    /**
     * The view gets the application context rather than the passed one, so an Activity passed here
     * is not handed on; the ad size is set once, before any load.
     */
    public AdBannerHolder(Context context) {
        adView = new h_2(context.getApplicationContext());
        adView.setAdSize(z2.f_2.h);
    }

    public void pause() {
        if (adView != null) {
            f0_2 delegate = adView.n;
            // requireNonNull throws a NullPointerException when the view has no delegate; only a
            // null manager in i is tolerated.
            Objects.requireNonNull(delegate);
            try {
                wl manager = delegate.i;
                if (manager != null) {
                    manager.d();
                }
            } catch (RemoteException e) {
                o.a_2.p("#007 Could not call remote method.", e);
            }
        }
    }

    public void destroy() {
        if (adView != null) {
            f0_2 delegate = adView.n;
            Objects.requireNonNull(delegate);
            try {
                wl manager = delegate.i;
                if (manager != null) {
                    manager.c();
                }
            } catch (RemoteException e) {
                o.a_2.p("#007 Could not call remote method.", e);
            }
            adView = null;
        }

        if (container != null) {
            container.removeAllViews();
        }
        container = null;
    }

    public void resume() {
        if (adView != null) {
            f0_2 delegate = adView.n;
            Objects.requireNonNull(delegate);
            try {
                wl manager = delegate.i;
                if (manager != null) {
                    manager.g();
                }
            } catch (RemoteException e) {
                o.a_2.p("#007 Could not call remote method.", e);
            }
        }
    }

    public AdBannerHolder loadAsync() {
        // Each call creates its own single-thread executor, so every call starts another
        // background load; its thread ends once the load has run.
        ExecutorService backgroundThread = Executors.newSingleThreadExecutor();
        backgroundThread.execute(new BackgroundTask(this));
        backgroundThread.shutdown();
        return this;
    }

}
