/*
 * Declares what the shop screen reads and calls: observable SKU strings for each pack tier, a sale
 * flag, per-loop price text and an analytics hook.
 */
package pl.weldevo.drumloops.shop.shop.viewmodel

import androidx.lifecycle.LiveData
import app.billing.result.WeldevoSkuDetails

interface IShopViewModel {
    val gigaPackSku: LiveData<String>
    val gigaPackInfoSku: LiveData<String>
    val megaPackSku: LiveData<String>
    val basicPackSku: LiveData<String>

    fun setDateIfIsFirstOpen()
    fun isSaleTime(skuDetailsLD: LiveData<List<WeldevoSkuDetails>>): LiveData<Boolean>
    fun packLoopPrice(sku: WeldevoSkuDetails, quantity: Int): String?
    fun sendOnPackSelectedEventToAnalytics(tabPosition: Int)
}
