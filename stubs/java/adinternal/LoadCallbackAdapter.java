// Stand-in for the ads SDK's bridge from the remote service to an app's load callback.
package adinternal;

import adcallback.LoadCallback;

import com.google.android.gms.internal.ads.n1_2;

import z2.k_2;

public class LoadCallbackAdapter {

    public final LoadCallback callback;

    public LoadCallbackAdapter(LoadCallback callback, n1_2 loader) {
        this.callback = callback;
    }

    public void onAdFailedToLoad(k_2 error) {
        callback.a(error);
    }
}
