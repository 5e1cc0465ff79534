package pl.weldevo.drumloops.arrangement.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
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

    /**
     * Returns the row id of the new arrangement.
     */
    @Insert
    fun insert(model: ArrangementModel) : Long

    @Update
    fun updateArr(model: ArrangementModel)

    @Delete
    fun deleteArrModel(model: ArrangementModel)

    @Query("SELECT * FROM " + ArrSchema.TABLE_NAME + " WHERE " + ArrSchema.ID + " = :id LIMIT 1")
    fun getArrModelById(id : Int) : LiveData<ArrangementModel>

    /**
     * Starts from the single current-set row, so with no such row the LiveData holds null; a
     * deleted arrangement leaves its joined columns null.
     */
    @Query("SELECT * FROM " + CurrentSetSchema.TABLE_NAME +
                    " LEFT JOIN " + ArrSchema.TABLE_NAME +
                    " ON " + CurrentSetSchema.TABLE_NAME + "." + CurrentSetSchema.LAST_PLAYED_ARR_ID + " = " + ArrSchema.TABLE_NAME + "." + ArrSchema.ID +
                    " LIMIT 1")
    fun getLastPlayedArrLD(): LiveData<ArrangementModel>

    @Query("SELECT * FROM " + CurrentSetSchema.TABLE_NAME +
                    " LEFT JOIN " + ArrSchema.TABLE_NAME +
                    " ON " + CurrentSetSchema.TABLE_NAME + "." + CurrentSetSchema.LAST_PLAYED_ARR_ID + " = " + ArrSchema.TABLE_NAME + "." + ArrSchema.ID +
                    " LIMIT 1")
    /**
     * Same query as above but synchronous, so Room rejects it on the main thread by default.
     */
    fun getLastPlayedArr(): ArrangementModel

    /**
     * Default insert aborts on conflict, so saving again while the id 1 row exists throws.
     */
    @Insert
    suspend fun saveCurrentArr(model: CurrentSetArrangementModel)
}
