/*
 * Handles the purchase check result by recording the rate-us flag and then proceeding with that
 * purchase status.
 */
package app.splash

import app.viewstate.ViewState

class PurchaseCheckHandler(private val presenter: SplashViewModel) : (Boolean) -> Unit {

    override fun invoke(purchased: Boolean) {

        // This runs on every result, even when proceeding is then skipped.
        presenter.rateUsPrefs.markRateUsShown()

        // This guard prevents a second proceed and keeps the consent pop-up from being skipped.
        if (!presenter.proceedStarted && presenter.viewState != ViewState.SHOW_GDPR_POP_UP) {
            SplashViewModel.proceed(presenter, purchased)
        }
    }
}
