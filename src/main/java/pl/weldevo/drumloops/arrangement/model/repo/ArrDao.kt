/*
 * Room DAO over the arrangement table and the single-row current-set table. The list, by-id and
 * last-played reads return LiveData that Room refreshes when the tables change, while
 * getLastPlayedArr reads once. saveCurrentArr writes the row that both last-played queries join
 * against.
 */
package pl.weldevo.drumloops.arrangement.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import pl.weldevo.drumloops.arrangement.model.ArrSchema
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.CurrentSetArrangementModel
import pl.weldevo.drumloops.arrangement.model.CurrentSetSchema

@Dao
interface ArrDao {

    @Query("SELECT * FROM " + ArrSchema.TABLE_NAME)
    fun getArrModelList(): LiveData<List<ArrangementModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: ArrangementModel) : Long

    @Update
    fun updateArr(model: ArrangementModel)

    @Delete
    fun deleteArrModel(model: ArrangementModel)

    @Query("SELECT * FROM " + ArrSchema.TABLE_NAME + " WHERE " + ArrSchema.ID + " = :id LIMIT 1")
    fun getArrModelById(id : Int) : LiveData<ArrangementModel>

    /**
     * Reads the arrangement named by the single current-set row, so with no such row, or a
     * deleted arrangement, the LiveData holds null.
     */
    @Query("SELECT * FROM " + ArrSchema.TABLE_NAME + " WHERE " + ArrSchema.TABLE_NAME + "." + ArrSchema.ID +
                    " IN (SELECT " + CurrentSetSchema.LAST_PLAYED_ARR_ID + " FROM " + CurrentSetSchema.TABLE_NAME + ")")
    fun getLastPlayedArrLD(): LiveData<ArrangementModel>

    @Query("SELECT * FROM " + ArrSchema.TABLE_NAME + " WHERE " + ArrSchema.TABLE_NAME + "." + ArrSchema.ID +
                    " IN (SELECT " + CurrentSetSchema.LAST_PLAYED_ARR_ID + " FROM " + CurrentSetSchema.TABLE_NAME + ")")
    /**
     * Same query as getLastPlayedArrLD, read once; null when no current-set row matches an
     * arrangement.
     */
    fun getLastPlayedArr(): ArrangementModel?

    /**
     * REPLACE overwrites the single id 1 row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCurrentArr(model: CurrentSetArrangementModel)
}
