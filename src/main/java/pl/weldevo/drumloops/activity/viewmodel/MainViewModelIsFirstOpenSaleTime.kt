package pl.weldevo.drumloops.activity.viewmodel

import androidx.lifecycle.MutableLiveData

suspend fun MainViewModel.isFirstOpenSaleTime(isFirstOpenSaleTime: MutableLiveData<Boolean>) {
    // With no stored shop first-open record, the flag defaults to true.
    repository.getShopFirstOpen()?.let {
        isFirstOpenSaleTime.j(it.checkIsFirstOpenSaleTime())
    } ?: isFirstOpenSaleTime.j( true)
}
