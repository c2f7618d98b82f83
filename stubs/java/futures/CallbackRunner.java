// Stand-in for an ads SDK internal: the listener that hands a finished future to its callback.
// The stand-in's callbacks take nothing, so running it does nothing.
package futures;

import ads.AdFuture;

import com.google.android.gms.internal.ads.l0_2;

public final class CallbackRunner implements Runnable {

    public CallbackRunner(AdFuture future, l0_2 callback) {
    }

    @Override
    public void run() {
    }
}
