/*
 * Room access to the first-launch record: an ignore-on-conflict insert and a read of the stored
 * row.
 */
package pl.weldevo.drumloops.utils.model.firstopen

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FirstOpenDao {

    /**
     * IGNORE keeps the first stored date.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFirstOpen(firstOpenModel: FirstOpenModel)

    /**
     * Returns null while the table is empty.
     */
    @Query("SELECT * FROM first_open")
    fun getFirstOpenModel(): FirstOpenModel?
}
