/*
 * Keeps in-progress arrangement state for sharing through an Android ViewModel; clearAll returns
 * each field to its empty default, with -1 meaning no components id.
 */
package pl.weldevo.drumloops.arrangement

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel

class ArrSharedViewModel : ViewModel() {

    var createdArrName = ""
    var arrComponentsId = -1

    var arrComponentList: List<LoopModel> = ArrayList()

    var arrToSave = MutableLiveData<ArrangementModel>()

    var arrNameForToolbar = ""

    fun clearArrName() {
        createdArrName = ""
    }

    fun resetArrId() {
        arrComponentsId = -1
    }

    fun clearArrComponentList() {
        arrComponentList = emptyList()
    }

    fun clearArrToSave() {
        // postValue applies the null later on the main thread, so observers see it after
        // clearAll's other fields have already been reset.
        arrToSave.postValue(null)
    }

    fun clearAll()  {
        clearArrName()
        resetArrId()
        clearArrComponentList()
        clearArrToSave()
        arrNameForToolbar = ""
    }
}
