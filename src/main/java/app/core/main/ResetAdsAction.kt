/*
 * Written as a function of the activity, so it can be posted through consentEvents and run by
 * whoever holds an activity.
 */
package app.core.main

import app.consent.ConsentStatus
import app.splash.ConsentStatusHandler
import app.splash.SplashViewModel
import corelib.android.ui.base.BaseActivity

/** Forgets the stored ads consent and runs the splash's region and consent check again. */
class ResetAdsAction(private val viewModel: MainViewModel) : (BaseActivity) -> Unit {

    override fun invoke(activity: BaseActivity) {
        // The status is reset before the region is observed, so the check that follows sees the
        // reset status.
        viewModel.setStatus(ConsentStatus.UNINITIALIZED)
        viewModel.observeRegion(ConsentStatusHandler(SplashViewModel.get(activity)))
    }
}
