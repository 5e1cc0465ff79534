package app.splash

import app.consent.RegionStatus
import timber.log.Timber

class ConsentStatusHandler(private val presenter: SplashViewModel) : (RegionStatus) -> Unit {

    override fun invoke(regionStatus: RegionStatus) {
        when (regionStatus) {
            RegionStatus.INSIDE_EEA_UNKNOWN -> {
                Timber.a("()")
                // Purchasers skip the consent check, so nothing further happens for them here.
                if (!presenter.purchased) {
                    presenter.consentManager.checkConsent(ConsentCheckHandler(presenter))
                }
            }
            RegionStatus.INSIDE_EEA -> presenter.setAdsEnabled(true)
            RegionStatus.OUTSIDE_EEA -> presenter.setAdsEnabled(false)
        }
    }
}
