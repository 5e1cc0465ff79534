/*
 * Lookup, write and observation contract for SKU details; callers treat a null from findBySku as
 * not stored.
 */
package pl.weldevo.gms.payments

import androidx.lifecycle.LiveData
import app.billing.result.WeldevoSkuDetails
import com.android.billingclient.api.SkuDetails

interface SkuDetailsStore {
    fun findBySku(sku: String): WeldevoSkuDetails?
    fun markOwned(skuDetails: SkuDetails, isOwned: Boolean): SkuDetails
    fun observeSkus(): LiveData<List<WeldevoSkuDetails>>
}
