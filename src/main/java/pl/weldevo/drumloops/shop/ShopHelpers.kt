/*
 * Shop helpers: one narrows the billing repository's purchases stream to the entry for a single
 * sku, and the other forwards a visibility flag to a view extension.
 */
package pl.weldevo.drumloops.shop

import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.billing.BillingRepository
import app.billing.result.WeldevoSkuDetails
import common.utils.android.ext.setVisible

/** The shop's helpers. */
object ShopHelpers {
    /** The store details of [sku], once the store has them. */
    fun skuDetails(billing: BillingRepository, sku: String): LiveData<WeldevoSkuDetails> = MediatorLiveData<WeldevoSkuDetails>().apply {
        // When no entry matches, value is left untouched, so observers wait for a matching entry.
        // If several match, the first one wins.
        addSource(billing.purchases) { details -> details.firstOrNull { it.sku == sku }?.let { value = it } }
    }

    fun setVisible(view: TextView, visible: Boolean) = view.setVisible(visible)
}
