// Stand-in for the ads SDK's InterstitialAdLoadCallback: told of an interstitial load's error or
// its ad.
package h3;

import adcallback.LoadCallback;

public abstract class b_2 extends LoadCallback {
}
