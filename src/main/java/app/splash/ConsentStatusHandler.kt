/*
 * Routes the user's region to the ads setting. Outside the EU ads are enabled, a region error
 * disables them, and inside the EU the choice waits for the consent check.
 */
package app.splash

import app.consent.RegionStatus
import timber.log.Timber

class ConsentStatusHandler(private val presenter: SplashViewModel) : (RegionStatus) -> Unit {

    override fun invoke(regionStatus: RegionStatus) {
        when (regionStatus) {
            // For EU users the ads setting is left untouched here, and a purchased user skips the
            // consent check entirely.
            RegionStatus.UE -> {
                Timber.d("()")
                if (!presenter.purchased) {
                    presenter.consentManager.checkConsent(ConsentCheckHandler(presenter))
                }
            }
            RegionStatus.ERROR -> presenter.setAdsEnabled(false)
            RegionStatus.NON_UE -> presenter.setAdsEnabled(true)
        }
    }
}
