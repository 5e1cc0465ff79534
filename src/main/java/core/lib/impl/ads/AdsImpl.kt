/*
 * Implements the app's ads interface on Google Mobile Ads. initialize starts the SDK and loads one
 * interstitial and one rewarded ad, and each of them is loaded again when the user closes it.
 * Every load builds its request from adRequest, so setNonPersonalized changes only ads loaded
 * afterwards.
 */
package core.lib.impl.ads

import android.os.Bundle
import app.ads.AdsManager
import app.ads.ConsentFlow
import app.ads.InterstitialAd
import app.ads.RewardedAd
import app.ads.init.InitializationListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import core.config.AppConfig
import core.main.CoreMainActivity

/**
 * The app's ads on Google Mobile Ads: an interstitial and a rewarded ad, each loaded again once
 * shown. Ads are requested non-personalised until the consent allows personalised ones.
 */
class AdsImpl(private val activity: CoreMainActivity, private val appConfig: AppConfig) : AdsManager {

    /**
     * Starts true, so ads loaded before the consent result arrives are non-personalised.
     */
    private var nonPersonalized = true

    /** The request for the next ad, marked non-personalised ("npa") while the consent asks so. */
    fun adRequest(): AdRequest = AdRequest.Builder().apply {
        if (nonPersonalized) addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply { putString("npa", "1") })
    }.build()

    override fun initialize() {
        MobileAds.initialize(activity, InitializationListener.INSTANCE)
        interstitialAd.load(null)
        loadRewarded()
    }

    override val interstitialAd: InterstitialAd = object : InterstitialAd {
        private val ad = com.google.android.gms.ads.InterstitialAd(activity).apply { setAdUnitId(appConfig.admobInter) }
        private var enabled = true

        // False while disabled even if an ad is loaded; setEnabled does not stop loading or
        // showing.
        override val isLoaded: Boolean
            get() = enabled && ad.isLoaded

        override fun load(callback: ((loaded: Boolean) -> Unit)?) {
            // The ad keeps a single listener; each load and each show replaces it, so only the
            // most recent caller's callbacks fire.
            ad.setAdListener(object : AdListener() {
                override fun onAdLoaded() { callback?.invoke(true) }
                override fun onAdFailedToLoad(errorCode: Int) { callback?.invoke(false) }
            })
            ad.loadAd(adRequest())
        }

        override fun show(onClosed: () -> Unit) {
            ad.setAdListener(object : AdListener() {
                // The caller's continuation runs first, then the next interstitial is requested
                // without a callback.
                override fun onAdClosed() {
                    onClosed()
                    load(null)
                }
            })
            ad.show()
        }

        override fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }

    private var rewarded: com.google.android.gms.ads.rewarded.RewardedAd? = null

    private fun loadRewarded() {
        // A fresh ad object for each load; its load callback is empty, so a failed load shows only
        // as isLoaded being false.
        rewarded = com.google.android.gms.ads.rewarded.RewardedAd(activity, appConfig.admobRewarded).apply {
            loadAd(adRequest(), object : RewardedAdLoadCallback() {})
        }
    }

    /**
     * Each call returns a new wrapper, but all of them read the one shared ad held in rewarded.
     */
    override fun rewardedAd(): RewardedAd = object : RewardedAd {
        override fun isLoaded() = rewarded?.isLoaded == true

        override fun showAd(callback: (loaded: Boolean) -> Unit) {
            // When no ad is loaded, or after destroy, this returns callback(false) at once;
            // otherwise callback(true) comes only when the reward is earned, and a close without
            // the reward calls nothing besides the reload.
            val ad = rewarded?.takeIf { it.isLoaded } ?: return callback(false)
            ad.show(activity, object : RewardedAdCallback() {
                override fun onUserEarnedReward(reward: RewardItem) = callback(true)
                override fun onRewardedAdClosed() = loadRewarded()
            })
        }
    }

    override val consentFlow: ConsentFlow
        get() = throw UnsupportedOperationException("consent is asked by app.ads.consent.ConsentManager")

    override fun setNonPersonalized(nonPersonalized: Boolean) {
        this.nonPersonalized = nonPersonalized
    }

    /** Test devices get no other ads here: the ads SDK stand-in serves test ads only. */
    override fun setTestMode(testMode: Boolean) {}

    /**
     * Afterwards isLoaded is false and showAd reports false until loadRewarded runs again through
     * initialize.
     */
    override fun destroy() {
        rewarded = null
    }
}
