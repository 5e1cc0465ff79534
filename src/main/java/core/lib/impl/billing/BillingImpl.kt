/*
 * Binds the shared billing repository base to a Google Play payments engine and starts purchases
 * on an IO-dispatcher coroutine. The noads SKU is added only to the list handed to the engine,
 * never to skuIds.
 */
package core.lib.impl.billing

import android.app.Activity
import app.billing.BaseBillingRepository
import pl.weldevo.gms.payments.BillingHost
import pl.weldevo.gms.payments.GmsPaymentsRepo
import pl.weldevo.gms.payments.MakePurchaseAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app's payments on Google Play: the in-app and subscription SKUs are bought through
 * [GmsPaymentsRepo]. The subscription SKUs (premium) and "<package>.noads" free the app from ads. Consumables are
 * consumed, and the engine reports to the screen, only in test mode.
 */
class BillingImpl(
    activity: Activity,
    inAppSkuIds: List<String>,
    subSkuIds: List<String>,
    consumableSkuItems: List<String>,
    testQuantity: Boolean
) : BaseBillingRepository(activity), BillingHost {

    override val billing = GmsPaymentsRepo(
        activity, inAppSkuIds, subSkuIds + "${activity.packageName}.noads", subSkuIds, testQuantity,
        if (testQuantity) consumableSkuItems else emptyList()
    )

    /**
     * In-app ids first, then subscription ids, in the order given; the noads id is not included.
     */
    override val skuIds: List<String> = inAppSkuIds + subSkuIds

    /** The SKU's details are looked up in the billing database, so off the main thread. */
    override fun launchPurchase(activity: Activity, sku: String) {
        // Each purchase gets its own IO scope; MakePurchaseAction is built and then run through
        // its invoke operator.
        CoroutineScope(Dispatchers.IO).launch { MakePurchaseAction(billing, sku, activity)() }
    }

    override fun purchase(activity: Activity, sku: String) = launchPurchase(activity, sku)
}
