/*
 * Minimal billing surface: start a purchase, observe the ads flow and read the package name.
 */
package app.billing

import android.app.Activity
import kotlinx.coroutines.flow.Flow

interface BillingProvider {
    fun launchPurchase(activity: Activity, sku: String)
    val adsFlow: Flow<Boolean>
    val packageName: String
}
