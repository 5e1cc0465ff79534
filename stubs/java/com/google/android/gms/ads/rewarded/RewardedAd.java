// Stand-in for Google Mobile Ads' rewarded ad (the ad service is not rebuilt): loadAd loads at once
// while online (see MobileAds), and show() reports the ad opened at once, then the reward and the
// close on the next turn of the main looper. A shown ad is used up until it is loaded again.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public final class RewardedAd {
    private final Context context;
    private boolean loaded;

    /**
     * The ad unit id is dropped; the library loads ads for it.
     */
    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = MobileAds.isOnline(context);
        if (loaded) callback.onRewardedAdLoaded();
        else callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The activity is unused; the library presents the ad over it.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        callback.onRewardedAdOpened();
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onUserEarnedReward(new RewardItem() {});
            callback.onRewardedAdClosed();
        });
    }
}
