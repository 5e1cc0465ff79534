/*
 * Handles the answer to whether the user must give consent, and moves the splash screen either to
 * loading or to the consent pop-up. The state is written both to the plain field and to the
 * LiveData because other handlers read the field synchronously.
 */
package app.splash

import app.viewstate.ViewState
import timber.log.Timber

class ConsentCheckHandler(private val presenter: SplashViewModel) : (Boolean) -> Unit {

    override fun invoke(consentNeeded: Boolean) {
        if (!consentNeeded) {
            val state = ViewState.LOADING
            presenter.viewState = state
            presenter.viewStateLiveData.value = state
        } else {
            Timber.d("()")
            // A purchased user who needs consent gets no state change and no dialog here.
            if (!presenter.purchased) {
                val state = ViewState.SHOW_GDPR_POP_UP
                presenter.viewState = state
                presenter.viewStateLiveData.value = state
                // The form's result flows on to ConsentFormResultHandler, which sets ads and loads
                // the interstitial.
                presenter.consentManager.showConsentDialog(ConsentFormResultHandler(presenter))
            }
        }
    }
}
