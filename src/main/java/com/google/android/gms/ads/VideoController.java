/*
 * Pairs a lifecycle-callback object with a dn under one lock and passes the callbacks to dn, in
 * whichever order the two arrive. Whichever of b(dn) and setVideoLifecycleCallbacks runs second
 * does the forwarding, wrapping the callbacks in do_ and calling E0.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.concurrent.GuardedBy;

import z3.dn;
import z3.do_;

public final class VideoController {

    public abstract static class VideoLifecycleCallbacks {
        public void a() { }

        public void b() {
        }

        public void c() {
        }
    }

    @GuardedBy("lock")
    public dn b;
    @GuardedBy("lock")
    public VideoLifecycleCallbacks c;

    public final Object lock = new Object();

    /**
     * If callbacks were stored earlier, they are re-sent to the new dn. Java monitors are
     * re-entrant, so the nested synchronized in that call cannot deadlock.
     */
    public final void b(dn b) {
        synchronized (lock) {
            this.b = b;

            VideoLifecycleCallbacks c = this.c;
            if (c != null) {
                setVideoLifecycleCallbacks(c);
            }
        }
    }


    public void setVideoLifecycleCallbacks(@RecentlyNonNull VideoLifecycleCallbacks videoLifecycleCallbacks) {
        synchronized (lock) {
            // The callbacks are stored even when no dn is attached yet, so a later b(dn) can
            // deliver them.
            this.c = videoLifecycleCallbacks;

            dn b = this.b;
            if (b != null) {

                try {
                    b.E0(new do_(videoLifecycleCallbacks));
                } catch (RemoteException e) {
                    o.a_2.k("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }
}
