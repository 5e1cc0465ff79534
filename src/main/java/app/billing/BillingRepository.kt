/*
 * Full billing contract. It adds purchasing, connecting, activity-result handling and observable
 * purchases, payment events and SKU lists to BillingProvider.
 */
package app.billing

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import app.billing.result.PaymentResult
import app.billing.result.WeldevoSkuDetails
import app.util.livedata.Event

interface BillingRepository : BillingProvider {
    fun purchase(activity: Activity, sku: String)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent)

    fun connect()
    val purchases: LiveData<List<WeldevoSkuDetails>>
    val paymentResults: Event<PaymentResult>
    val skuList: LiveData<List<String>>
    /**
     * A plain list, unlike skuList, which is observed from the purchase cache.
     */
    val skuIds: List<String>
}
