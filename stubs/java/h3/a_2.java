// Stand-in for the ads SDK's InterstitialAd (OptimizeFragment's interstitial, AdRequestHolder's
// interstitialAd): nothing loads one by itself; only a test's own call may hand one to a holder's
// h3.b_2 callback. show() does not display anything; it only notes where it was asked to show.
package h3;

import android.app.Activity;

public class a_2 {

    /** The listener last set, or null. */
    public Object adListener;

    /** The activity show() was last called with, or null. */
    public Activity shownIn;

    public void setAdListener(Object listener) {
        adListener = listener;
    }

    public void show(Activity activity) {
        shownIn = activity;
    }
}
