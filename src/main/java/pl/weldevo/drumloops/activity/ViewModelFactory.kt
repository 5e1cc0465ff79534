/*
 * Supplies the services the base factory needs, choosing ads, consent and billing implementations
 * through FlavoursConst and building one AppConfig for them. appConfig is created on first read
 * and then reused, while ads, gdprConsent, payments and adsRequest are getters that call
 * FlavoursConst again on every read.
 */
package pl.weldevo.drumloops.activity

import app.ads.AdsManager
import app.billing.BillingRepository
import app.consent.GdprConsentManager
import app.main.StoreType
import com.google.android.gms.ads.AdRequest
import core.config.AppConfig
import core.main.BaseViewModelFactory
import core.main.CoreMainActivity
import pl.weldevo.drumloops.flavour.FlavoursConst

class ViewModelFactory(override val coreMainActivity: CoreMainActivity) :
    BaseViewModelFactory(coreMainActivity){

    override val ads: AdsManager
        get() = FlavoursConst.getAdsImpl(coreMainActivity, appConfig)

    /**
     * Reads ads first, so each access also goes through getAdsImpl before building the request.
     */
    val adsRequest: AdRequest
        get() = FlavoursConst.getAdsRequest(ads)

    override val gdprConsent: GdprConsentManager
        get() = FlavoursConst.getGDPRConsentImpl(coreMainActivity)

    override val payments: BillingRepository
        get() = FlavoursConst.getPaymentsImpl(coreMainActivity, appConfig)

    override val appConfig: AppConfig by lazy {
            AppConfig(
                admobBanner = "YOUR_ADMOB_BANNER_ID",
                admobInter = "YOUR_ADMOB_INTERSTITIAL_ID",
                admobRewarded = "YOUR_ADMOB_REWARDED_ID",
                store = store(),
                shops = ArrayList(),
                adMob = false,
                inDebugMode = false)
    }

    companion object{

        /**
         * Starts at GOOGLE_PLAY and changes only on a matching flavour; with "play" the outer test
         * is false, so GOOGLE_PLAY is returned.
         */
        fun store() : StoreType {
            // "play" is the store flavour this build was made for
            var store = StoreType.GOOGLE_PLAY
            if ("play" != "play") {
                if ("play" == "hms") {
                    store = StoreType.HUAWEI
                } else if ("play" == "samsung") {
                    store = StoreType.SAMSUNG
                }
            }
            return store
        }
    }
}
