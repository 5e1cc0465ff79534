/*
 * Posts whether the first-open sale window is active, posting true when the repository has no
 * first-open record.
 */
package pl.weldevo.drumloops.activity.viewmodel

import androidx.lifecycle.MutableLiveData

suspend fun MainViewModel.isFirstOpenSaleTime(isFirstOpenSaleTime: MutableLiveData<Boolean>) {
    repository.getShopFirstOpen()?.let {
        isFirstOpenSaleTime.postValue(it.checkIsFirstOpenSaleTime())
    } ?: isFirstOpenSaleTime.postValue( true)
}
