/*
 * Hands the billing, ads and consent interfaces to the injected objects and overrides the parts
 * that depend on a no-ads purchase. A coroutine started in init collects adsFlow into adsFree.
 * isAdsFree, isEnabled and allowed all read that one field, so they change together whenever the
 * flow emits. start applies the stored consent, then calls connect and initialize; onCleared calls
 * destroy.
 */
package app.core.main

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.ads.AdsManager
import app.ads.InterstitialAd
import app.billing.BillingRepository
import app.consent.GdprConsentManager
import app.main.BaseViewModel
import app.main.StoreType
import app.util.livedata.SingleLiveEvent
import core.config.AppConfig
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.weldevo.coreapi.survey.SurveyData
import timber.log.Timber

/**
 * The core main view model, shared by the host activity and its screens: billing, ads and
 * consent, each answered by the object the view model factory gave.
 */
class MainViewModel(
    application: Application,
    val ads: AdsManager,
    val gdprConsent: GdprConsentManager,
    val billingProvider: BillingRepository,
    private val appConfig: AppConfig
) : BaseViewModel(application),
    BillingRepository by billingProvider,
    AdsManager by ads,
    GdprConsentManager by gdprConsent {

    /**
     * False until adsFlow first emits, so ads count as enabled and allowed at first.
     */
    private var adsFree = false

    init {
        // The collection runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            adsFlow.collect {
                adsFree = it
                // No interstitials for a user with no-ads.
                interstitialAd.setEnabled(!it)
            }
        }
    }

    /** "Reset ads consent" of the settings; the host activity runs each action posted. */
    val consentEvents = SingleLiveEvent<ResetAdsAction>()

    /** The same reset on a Huawei store build. */
    val huaweiEvent = SingleLiveEvent<Unit>()

    /** The store the app is built for. */
    val BillingRepository.storeType: StoreType
        get() = appConfig.store

    /**
     * Uses postValue, so it can be called from any thread; observers get the value on the main
     * thread.
     */
    fun <T> SingleLiveEvent<T>.postEvent(event: T) = postValue(event)

    /** True once the store reports a no-ads purchase. */
    override val isAdsFree: Boolean
        get() = adsFree

    override val isEnabled: Boolean
        get() = !adsFree

    override fun allowed(): Boolean = !adsFree

    override val interstitialAd: InterstitialAd
        get() = ads.interstitialAd

    /**
     * These are fixed values: the launch count is always 0, the test device list is empty and
     * isLoading is false.
     */
    override val launchCount: Int = 0

    /**
     * The package name serves as the app id, while the ad unit ids come from appConfig.
     */
    override val appId: String
        get() = getApplication<Application>().packageName
    override val bannerId: String
        get() = appConfig.admobBanner
    override val interstitialId: String
        get() = appConfig.admobInter
    override val rewardedId: String?
        get() = appConfig.admobRewarded
    override val testDevices: List<String> = emptyList()

    override val events = SingleLiveEvent<Unit>()

    override val isLoading: Boolean = false

    override fun start() {
        // Ads are asked for as the stored consent allows.
        observeConsent { consent -> consent?.let { setNonPersonalized(!it) } }
        connect()
        initialize()
    }

    /** The survey's answers go to the log. */
    override fun showSurvey(survey: SurveyData) {
        Timber.i("survey: $survey")
    }

    override fun onCleared() {
        // destroy runs before the base class clears itself.
        destroy()
        super.onCleared()
    }
}
