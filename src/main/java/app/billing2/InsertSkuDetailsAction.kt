package app.billing2

import app.billing.result.PaymentErrorType
import com.android.billingclient.api.SkuDetails

/**
 * Stores the given SKU details, marking whether they belong to the no-ads SKU list.
 */
class InsertSkuDetailsAction(
    private val skuDetails: SkuDetails,
    private val repo: GmsPaymentsRepo
) {
    operator fun invoke() {
        try {
            p.a.a.a("inserting $skuDetails")
            // Details whose a() value is in the no-ads list are stored as owned, all others as not
            // owned.
            val isOwned = repo.noAdsInAppSkuList.contains(skuDetails.a())
            val dao = repo.localDb.purchaseDao()
            dao.markOwned(skuDetails, isOwned = isOwned)
        } catch (ex: Exception) {
            p.a.a.c(ex)
            repo.reportErrorWithCode(PaymentErrorType.DEVELOPER_ERROR, "querySkuDetailsAsync = ${ex.message}")
        }
    }
}
