package app.splash

import app.consent.ConsentStatus

class ConsentFormResultHandler(private val presenter: SplashViewModel) : (ConsentStatus) -> Unit {

    override fun invoke(consentStatus: ConsentStatus) {
        // The first two statuses enable ads, the remaining three disable them
        when (consentStatus.ordinal) {
            0, 1 -> presenter.setAdsEnabled(true)
            2, 3, 4 -> presenter.setAdsEnabled(false)
        }
        presenter.adsManager.interstitialAd2.load(StateRefreshHandler(presenter))
    }
}
