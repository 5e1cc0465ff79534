package app.billing

import android.app.Activity
import k.a.b2.b

/**
 * Inherited by BillingRepository, so every repository exposes these three members.
 */
interface BillingProvider {
    fun launchPurchase(activity: Activity, sku: String)
    val adsFlow: b<Boolean>
    val packageName: String
}
