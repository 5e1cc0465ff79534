package pl.weldevo.drumloops.shop

import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.billing.BillingRepository
import app.billing.result.SkuDetails2
import common.utils.android.ext.setVisible

/** The shop's helpers. */
object ShopHelpers {
    /** The store details of [sku], once the store has them. */
    fun skuDetails(billing: BillingRepository, sku: String): LiveData<SkuDetails2> = MediatorLiveData<SkuDetails2>().apply {
        addSource(billing.purchases) { details -> details.firstOrNull { it.sku == sku }?.let { value = it } }
    }

    fun setVisible(view: TextView, visible: Boolean) = view.setVisible(visible)
}
