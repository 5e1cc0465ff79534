/*
 * Gives the saved sort as observable LiveData and saves a new one from a coroutine.
 */
package pl.weldevo.drumloops.loops.sort.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.loops.sort.model.SortModel

interface ISortRepository {

    val sortModel: LiveData<SortModel>

    suspend fun updateSortModel(sortModel: SortModel)

}
