/*
 * Turns the consent form's outcome into the ads setting, then starts loading the interstitial ad
 * and refreshes the splash state when loading finishes.
 */
package app.splash

import app.consent.ConsentStatus

class ConsentFormResultHandler(private val presenter: SplashViewModel) : (ConsentStatus) -> Unit {

    override fun invoke(consentStatus: ConsentStatus) {
        // The two personalised statuses enable ads, the other three disable them
        when (consentStatus) {
            ConsentStatus.PERSONALIZED_NON_UE, ConsentStatus.PERSONALIZED_SHOWED -> presenter.setAdsEnabled(true)
            ConsentStatus.NON_PERSONALIZED_SHOWED, ConsentStatus.UNINITIALIZED, ConsentStatus.NON_PERSONALIZED_ERROR -> presenter.setAdsEnabled(false)
        }
        // The load starts whatever the consent outcome is; StateRefreshHandler ignores the load
        // result.
        presenter.adsManager.interstitialAd.load(StateRefreshHandler(presenter))
    }
}
