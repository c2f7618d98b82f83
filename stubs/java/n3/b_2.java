// Stand-in for the ads SDK's RewardedAdLoadCallback: told of a rewarded load's error or its ad.
package n3;

import adcallback.LoadCallback;

public abstract class b_2 extends LoadCallback {
}
