// Stand-in for Google Mobile Ads' rewarded-ad load callback (the ad service is not rebuilt).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {}

    public void onRewardedAdFailedToLoad(int errorCode) {}
}
