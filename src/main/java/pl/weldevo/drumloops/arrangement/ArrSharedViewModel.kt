package pl.weldevo.drumloops.arrangement

import e.p.b0
import e.p.l0
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel

class ArrSharedViewModel : l0() {

    var createdArrName = ""
    /**
     * Starts at -1, and resetArrId and clearAll set it back to -1.
     */
    var arrComponentsId = -1

    var arrComponentList: List<LoopModel> = ArrayList()

    var arrToSave = b0<ArrangementModel>()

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
        arrToSave.j(null)
    }

    /**
     * Resets the name, id, list and toolbar name to their starting values and passes null to
     * arrToSave.
     */
    fun clearAll()  {
        clearArrName()
        resetArrId()
        clearArrComponentList()
        clearArrToSave()
        arrNameForToolbar = ""
    }
}
