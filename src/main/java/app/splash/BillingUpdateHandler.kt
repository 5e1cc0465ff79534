/*
 * Billing callback that ignores the purchase flag and only asks the splash view model to
 * re-evaluate its state.
 */
package app.splash

class BillingUpdateHandler(private val presenter: SplashViewModel) : (Boolean) -> Unit {

    override fun invoke(purchased: Boolean) {
        presenter.notifyStateChanged()
    }
}
