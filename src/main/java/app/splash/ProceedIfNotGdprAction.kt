/*
 * Proceeds past the splash screen as not purchased, unless the consent pop-up is currently
 * showing.
 */
package app.splash

import app.viewstate.ViewState

class ProceedIfNotGdprAction(private val presenter: SplashViewModel) : () -> Unit {

    override fun invoke() {
        if (presenter.viewState != ViewState.SHOW_GDPR_POP_UP) {
            SplashViewModel.proceed(presenter, false)
        }
    }
}
