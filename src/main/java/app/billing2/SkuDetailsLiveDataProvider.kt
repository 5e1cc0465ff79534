package app.billing2

import androidx.lifecycle.LiveData
import app.billing.result.SkuDetails2

class SkuDetailsLiveDataProvider(private val repo: GmsPaymentsRepo) : () -> LiveData<List<SkuDetails2>> {

    /**
     * Exposes the stored SKU details as LiveData straight from the DAO.
     */
    override fun invoke(): LiveData<List<SkuDetails2>> {
        val dao = repo.getLocalDb().skuDetailsStore()
        return dao.observeSkus()
    }
}
