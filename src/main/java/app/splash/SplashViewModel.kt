/*
 * start launches three things at once: a purchase collector, the region observer and a timer.
 * After SPLASH_TIME_MS the timer runs ProceedIfNotGdprAction. The handlers it creates, such as
 * ConsentStatusHandler, each receive this view model. notifyStateChanged runs the consent check
 * again while the pop-up is showing, then runs the purchase check. proceed is the only place shown
 * that sets PROCEED, publishing it to the LiveData that the fragment observes.
 */
package app.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ads.AdsManager
import app.ads.consent.ConsentManager
import app.billing.BillingRepository
import app.consent.GdprConsentManager
import app.rateus.RateUsPrefs
import app.viewstate.ViewState
import corelib.android.ui.base.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The splash flow: it hears whether no-ads is bought, checks the region and, inside the EEA, the
 * ads consent (the consent pop-up holds the splash until answered), then proceeds: at once for a
 * purchaser, after [SPLASH_TIME_MS] otherwise.
 */
class SplashViewModel(
    val adsManager: AdsManager,
    val gdprConsent: GdprConsentManager,
    val purchaseRepository: BillingRepository,
    val consentManager: ConsentManager,
    val rateUsPrefs: RateUsPrefs
) : ViewModel() {

    /**
     * viewState mirrors viewStateLiveData for synchronous reads; proceed writes both.
     */
    var viewState = ViewState.LOADING
    val viewStateLiveData = MutableLiveData(ViewState.LOADING)
    var purchased = false
    var proceedStarted = false

    fun start() {
        viewModelScope.launch { SplashInitCoroutine.collectPurchases(this, this@SplashViewModel) }
        gdprConsent.observeRegion(ConsentStatusHandler(this))
        // The timer runs alongside the region check and does not wait for it.
        viewModelScope.launch {
            delay(SPLASH_TIME_MS)
            ProceedIfNotGdprAction(this@SplashViewModel)()
        }
    }

    fun notifyStateChanged() {
        // An answered consent pop-up no longer holds the splash: the consent check passes now.
        if (viewState == ViewState.SHOW_GDPR_POP_UP) consentManager.checkConsent(ConsentCheckHandler(this))
        // The purchase check runs on every call, whatever the state.
        PurchaseCheckHandler(this)(purchased)
    }

    /** True for personalised ads, false for non-personalised ones. */
    fun setAdsEnabled(personalized: Boolean) = adsManager.setNonPersonalized(!personalized)

    companion object {
        const val SPLASH_TIME_MS = 1000L

        /** The activity's splash view model, made from its core main view model. */
        fun get(activity: BaseActivity): SplashViewModel = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = activity.getCoreMainVM().let {
                // One core main view model fills the ads, consent and billing slots. The factory
                // runs only when the activity has no SplashViewModel yet.
                SplashViewModel(it, it, it, ConsentManager(activity, it), RateUsPrefs(activity, true, 0)) as T
            }
        }).get(SplashViewModel::class.java)

        fun proceed(presenter: SplashViewModel, purchased: Boolean) {
            Timber.d("proceed purchased = [$purchased]")
            presenter.proceedStarted = true
            presenter.viewState = ViewState.PROCEED
            // value is set directly, so proceed must run on the main thread.
            presenter.viewStateLiveData.value = ViewState.PROCEED
        }
    }
}
