package f.d.b.e

import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.billing.BillingRepository
import app.billing.result.SkuDetails2
import common.utils.android.ext.setVisible

/** The shop's helpers under the short name its screens call. */
object a {
    /** The store details of [sku], once the store has them. */
    fun s(billing: BillingRepository, sku: String): LiveData<SkuDetails2> = MediatorLiveData<SkuDetails2>().apply {
        addSource(billing.purchases) { details -> details.firstOrNull { it.sku == sku }?.let { value = it } }
    }

    fun a0(view: TextView, visible: Boolean) = view.setVisible(visible)
}
