/*
 * Declares the loop data the app reads and writes: lists and single loops that keep updating come
 * back as LiveData, while inserts, updates, filter value lists and one-time reads are suspend
 * functions run from a coroutine.
 */
package pl.weldevo.drumloops.loops.model.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.loops.model.LoopModel

interface ILoopsRepository {

    val allLoops: LiveData<List<LoopModel>>

    fun getLastPlayingLoopModel(): LiveData<LoopModel>

    fun getLoopWithId(loopId: Int): LiveData<LoopModel>

    suspend fun insertNewLoops(list: List<LoopModel>)

    suspend fun updateCopy(loopModel: LoopModel)

    suspend fun saveCurrentLoop(loopModel: LoopModel)

    suspend fun getCurrentLoop(): LoopModel?

    suspend fun getDistinctGenre(): List<String>

    suspend fun getDistinctTempos(): List<String>

    suspend fun getDistinctMeasures(): List<String>

    val liveFiltersModel: LiveData<FiltersModel>

    /**
     * A single snapshot, unlike the allLoops stream.
     */
    suspend fun allLoopsNoLD(): List<LoopModel>?

    suspend fun setLoopsBought(paid: Boolean)

    suspend fun resetFilters()

}
