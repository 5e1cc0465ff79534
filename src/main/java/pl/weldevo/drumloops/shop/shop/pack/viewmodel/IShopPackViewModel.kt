/*
 * Declares what the shop pack screen needs from its view model. The three pack lists and the sale
 * flag are each derived from a LiveData of sku details and returned as LiveData. The sale-sku
 * lookup, the first-open check and the analytics event take no sku stream.
 */
package pl.weldevo.drumloops.shop.shop.pack.viewmodel

import androidx.lifecycle.LiveData
import app.billing.result.WeldevoSkuDetails
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

interface IShopPackViewModel {
    fun allBasicPacks(skus: LiveData<List<WeldevoSkuDetails>>): LiveData<List<BasicPackUiModel>>
    fun allMegaPacks(skus: LiveData<List<WeldevoSkuDetails>>): LiveData<List<MegaPackUiModel>>
    fun allGigaPacks(skus: LiveData<List<WeldevoSkuDetails>>): LiveData<List<GigaPackUiModel>>
    fun sendOnShopPackOpenEventToAnalytics(whichPack: String)
    fun isSaleTime(skus: LiveData<List<WeldevoSkuDetails>>): LiveData<Boolean>
    fun getSalePackSku(id: Int): LiveData<String>
    fun isFirstOpenSaleTime(): LiveData<Boolean>
}
