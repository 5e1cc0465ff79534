/*
 * Declares the arrangement storage operations callers use: observable reads return LiveData,
 * insert and saveCurrent suspend, while update, delete and getCurrent are ordinary calls, with
 * getCurrent possibly null.
 */
package pl.weldevo.drumloops.arrangement.model.repo

import androidx.lifecycle.LiveData

import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel

interface IArrRepository {

    fun getAll(): LiveData<List<ArrangementModel>>

    suspend fun insert(model: ArrangementModel) : Long

    fun update(model: ArrangementModel)

    fun delete(model: ArrangementModel)

    fun getArrModelById(id : Int) : LiveData<ArrangementModel>

    fun getListOfLoops(ids: List<Int>) : LiveData<List<LoopModel>>

    fun getCurrentSet(): LiveData<ArrangementModel>

    fun getCurrent(): ArrangementModel?

    suspend fun saveCurrent(model: ArrangementModel)
}
