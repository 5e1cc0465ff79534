/*
 * Builds SKU ids as the billing package name plus a suffix, and fetches their store details
 * through the shop helpers.
 */
package common.utils.android.ext

import android.view.View
import androidx.lifecycle.LiveData
import app.billing.BillingRepository
import app.billing.result.WeldevoSkuDetails

/** The store details of the app's SKU with this suffix (e.g. ".premium"), once the store has them. */
fun getSkuLiveData(billing: BillingRepository, suffix: String): LiveData<WeldevoSkuDetails> =
    pl.weldevo.drumloops.shop.ShopHelpers.skuDetails(billing, billing.packageName + suffix)

/** The app's SKU with this suffix. */
fun getSkuValue(billing: BillingRepository, suffix: String): String = billing.packageName + suffix

/**
 * GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
