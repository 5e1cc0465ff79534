/*
 * Room access to the sort row with id 1: getSortModel emits it again on each change, and the
 * insert replaces any row with the same id.
 */
package pl.weldevo.drumloops.loops.sort.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.weldevo.drumloops.loops.sort.model.SortModel

@Dao
interface SortDao {

    @Query("SELECT * FROM sort WHERE id == 1")
    fun getSortModel(): LiveData<SortModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateSortModel(sortModel: SortModel?)

}
