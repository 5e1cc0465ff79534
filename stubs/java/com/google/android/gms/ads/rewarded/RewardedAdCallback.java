// Stand-in for Google Mobile Ads' rewarded-ad show callback (the ad service is not rebuilt).
package com.google.android.gms.ads.rewarded;

/**
 * Lacks onRewardedAdFailedToShow, which the library calls when an ad cannot be shown.
 */
public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {}

    public void onRewardedAdClosed() {}

    public abstract void onUserEarnedReward(RewardItem reward);
}
