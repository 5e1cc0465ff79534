/*
 * Posts the result of checkIsShopSku for one SKU into the given LiveData.
 */
package pl.weldevo.drumloops.activity.viewmodel

import androidx.lifecycle.MutableLiveData

suspend fun MainViewModel.isShopSku(isShopSku: MutableLiveData<Boolean>, sku: String) {
        isShopSku.postValue(checkIsShopSku(sku))
}
