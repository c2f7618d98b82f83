/*
 * Keeps the last interstitial ad loaded for adUnitId. The load callback stores the loaded object
 * on success and clears it on failure, and the main-thread handler lets other code post results
 * back to the UI.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import z2.k_2;

public class AdRequestHolder {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Context context;

    public String adUnitId;

    public h3.a_2 interstitialAd;

    public interface AdRequestCallback {
    }

    public final h3.b_2 callback = new h3.b_2() {
        @Override
        public void a(k_2 loadAdError) {
            interstitialAd = null;
        }

        @Override
        public void b(Object loadedAd) {
            interstitialAd = (h3.a_2) loadedAd;
        }
    };

    public AdRequestHolder(Context context) {
        this.context = context.getApplicationContext();
    }

}
