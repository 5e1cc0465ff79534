package pl.weldevo.gms.payments

import app.billing.result.PaymentErrorType
import com.android.billingclient.api.SkuDetails
import timber.log.Timber

/**
 * Stores the given SKU details, marking whether they belong to the no-ads SKU list.
 */
class InsertSkuDetailsAction(
    private val skuDetails: SkuDetails,
    private val repo: GmsPaymentsRepo
) {
    operator fun invoke() {
        try {
            Timber.d("inserting $skuDetails")
            // Details whose SKU is in the no-ads list are stored as owned, all others as not
            // owned.
            val isOwned = repo.noAdsInAppSkuList.contains(skuDetails.sku)
            val dao = repo.getLocalDb().skuDetailsStore()
            dao.markOwned(skuDetails, isOwned = isOwned)
        } catch (ex: Exception) {
            Timber.e(ex)
            repo.reportErrorWithCode(PaymentErrorType.DEVELOPER_ERROR, "querySkuDetailsAsync = ${ex.message}")
        }
    }
}
