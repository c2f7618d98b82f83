// Stand-in for the ads SDK's OnUserEarnedRewardListener: told when the user earns the reward of a
// shown rewarded ad.
package z2;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward();
}
