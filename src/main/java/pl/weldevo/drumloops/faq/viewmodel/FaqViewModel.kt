/*
 * Exposes the repository's FAQ states to the screen as read-only LiveData, which the collection
 * started in getFaq fills.
 */
package pl.weldevo.drumloops.faq.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.weldevo.drumloops.faq.model.Faq
import pl.weldevo.drumloops.faq.remoteapi.State
import pl.weldevo.drumloops.faq.repository.IFaqRepository

class FaqViewModel(private val faqRepository: IFaqRepository) : ViewModel() {

    private val _faqList = MutableLiveData<State<List<Faq>>>()
    val faqList: LiveData<State<List<Faq>>> = _faqList

    /**
     * Fetches the FAQ and follows the stored entries for as long as the view model lives.
     */
    fun getFaq() {
        viewModelScope.launch {
            // Each call starts another collector; viewModelScope runs on the main dispatcher, so
            // assigning value here is allowed.
            faqRepository.getFaqFromApi().collect { _faqList.value = it }
        }
    }
}
