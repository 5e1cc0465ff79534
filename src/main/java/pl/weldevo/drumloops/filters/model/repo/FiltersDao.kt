/*
 * Room access to the filters table: insertFilters writes a row, replacing any with the same key,
 * while filtersModel reads it once and getLiveFilters observes it.
 */
package pl.weldevo.drumloops.filters.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.weldevo.drumloops.filters.model.FiltersModel

@Dao
interface FiltersDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFilters(filters: FiltersModel)

    /**
     * With a single-object return, Room maps only the first row, and the result is null when the
     * table is empty.
     */
    @Query("SELECT * FROM filters")
    suspend fun filtersModel(): FiltersModel?

    @Query("SELECT * FROM filters")
    fun getLiveFilters(): LiveData<FiltersModel?>
}
