/*
 * Completion callback that ignores its result and only asks the splash view model to re-evaluate
 * its state.
 */
package app.splash

class StateRefreshHandler(private val presenter: SplashViewModel) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        presenter.notifyStateChanged()
    }
}
