/*
 * Keeps the view model's purchased flag in step with the purchase repository's ads flow.
 */
package app.splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import timber.log.Timber

object SplashInitCoroutine {

    /**
     * Collecting suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun collectPurchases(coroutineScope: CoroutineScope, presenter: SplashViewModel) {
        presenter.purchaseRepository.adsFlow
            .collect {
                // Values that arrive after the scope is no longer active are dropped.
                if (coroutineScope.isActive) {
                    Timber.d("purchased = [$it]")
                    presenter.purchased = it
                    // Only a true value triggers a state refresh; a false value is only stored.
                    if (it) {
                        presenter.notifyStateChanged()
                    }
                }
            }
    }
}
