// Stand-in for the ads SDK's InterstitialAd (OptimizeFragment's interstitial, AdRequestHolder's
// interstitialAd): nothing loads one by itself; only a test's own call may hand one to a holder's
// h3.b_2 callback. show() does not display anything.
package h3;

import android.app.Activity;

public class a_2 {

    public void setAdListener(Object listener) {
    }

    public void show(Activity activity) {
    }
}
