/*
 * Supplies the observable list of SKU details, reaching the database through the repo on each
 * invocation.
 */
package pl.weldevo.gms.payments

import androidx.lifecycle.LiveData
import app.billing.result.WeldevoSkuDetails

class SkuDetailsLiveDataProvider(private val repo: GmsPaymentsRepo) : () -> LiveData<List<WeldevoSkuDetails>> {

    override fun invoke(): LiveData<List<WeldevoSkuDetails>> {
        val dao = repo.getLocalDb().skuDetailsStore()
        return dao.observeSkus()
    }
}
