/*
 * Shared billing base that forwards connection, purchase-cache SKUs, payment events, the ads flow
 * and SKU details to the billing object of a BillingHost.
 */
package app.billing

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.billing.result.PaymentResult
import app.billing.result.WeldevoSkuDetails
import pl.weldevo.gms.payments.BillingHost
import pl.weldevo.gms.payments.PurchaseSkuMapper
import app.util.livedata.Event
import kotlinx.coroutines.flow.Flow

/**
 * Subclasses must also implement BillingHost, or the casts below throw ClassCastException. They
 * must also supply purchase, launchPurchase and skuIds. Because the properties are lazy, each cast
 * runs on first read, not at construction.
 */
abstract class BaseBillingRepository(activity: Activity) : BillingRepository {
    override fun connect() {
        (this as BillingHost).billing.ensureConnected()
    }

    override val packageName: String by lazy {
        activity.packageName
    }

    /**
     * Activity results are ignored here and nothing is forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        //do nothing
    }

    /**
     * Turns each emission of the local purchase cache into a list of SKU strings. This LiveData is
     * built once per instance and then reused.
     */
    override val skuList: LiveData<List<String>> by lazy {
        (this as BillingHost).billing.getLocalDb().purchaseCache().getAll().asLiveData().map { PurchaseSkuMapper<Any, Any>().apply(it) as List<String> }
    }

    override val paymentResults: Event<PaymentResult> by lazy {
        (this as BillingHost).billing.eventBus
    }

    override val adsFlow: Flow<Boolean> by lazy {
        (this as BillingHost).billing.purchasesFlow
    }

    override val purchases: LiveData<List<WeldevoSkuDetails>> by lazy {
        (this as BillingHost).billing.skuDetailsLiveData
    }
}
