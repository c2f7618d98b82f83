// Stand-in for the ads SDK's RewardedAd. Nothing loads one by itself: a test creates one and
// hands it to the load callback the code registered; deliverReward() and dismiss() then play the
// user earning the reward and closing the ad, through the listeners the code gave.
package n3;

import android.app.Activity;

import z2.OnUserEarnedRewardListener;
import z2.j_2;

public class a_2 {

    public j_2 contentCallback;

    public OnUserEarnedRewardListener rewardListener;

    /** Sets the full-screen content callback (null drops it). */
    public void a(j_2 callback) {
        this.contentCallback = callback;
    }

    /** Shows the ad; the reward listener is told if the user earns the reward. */
    public void b(Activity activity, OnUserEarnedRewardListener listener) {
        this.rewardListener = listener;
    }

    /** Test call: the user earns the reward of the shown ad. */
    public void deliverReward() {
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward();
        }
    }

    /** Test call: the user closes the ad. */
    public void dismiss() {
        if (contentCallback != null) {
            contentCallback.a();
        }
    }
}
