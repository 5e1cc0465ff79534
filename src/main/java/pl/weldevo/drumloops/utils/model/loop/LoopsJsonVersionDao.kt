/*
 * Stores and reads the imported loops JSON version; REPLACE overwrites the row with the same id,
 * so a later insert wins.
 */
package pl.weldevo.drumloops.utils.model.loop

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LoopsJsonVersionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertJsonVersion(jsonVersionModel: LoopsJsonVersionModel)

    @Query("SELECT * FROM json_version")
    fun getLastJsonVersion(): LoopsJsonVersionModel?
}
