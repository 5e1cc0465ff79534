/*
 * Launches the purchase flow for one SKU by looking up its stored details. When no details are
 * stored, it picks the error to report from the billing client's readiness and the repo's last
 * error. Any exception becomes a developer error carrying its message.
 */
package pl.weldevo.gms.payments

import android.app.Activity
import app.billing.result.PaymentErrorType
import timber.log.Timber

/**
 * Use this function whenever you want to launch the in-app purchase flow.
 */
class MakePurchaseAction(
    private val repo: GmsPaymentsRepo,
    private val skuId: String,
    private val activity: Activity
) {
    operator fun invoke() {
        val defaultType = PaymentErrorType.DEVELOPER_ERROR
        try {
            val result = repo.getLocalDb()
                .skuDetailsStore()
                .findBySku(sku = skuId)

            if (result != null) {
                repo.launchBillingFlow(activity, result)
            } else {
                val repoError = repo.lastError

                // A ready client with no stored details means the SKU itself was not found.
                // Otherwise an earlier failure, if there is one, is reported instead.
                if (repo.billingClient.isReady) {
                    repo.reportErrorWithCode(
                        defaultType,
                        "WeldevoNoAdsSkuDetails with skuId = $skuId not found"
                    )
                } else if (repoError != null) {
                    repo.reportError(repoError)
                } else {
                    repo.reportErrorWithCode(PaymentErrorType.ERROR, "Unknown error for skuId: $skuId")
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            repo.reportErrorWithCode(defaultType, ex.message ?: "")
        }
    }
}
