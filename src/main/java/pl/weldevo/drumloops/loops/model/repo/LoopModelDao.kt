/*
 * Room queries over loops and over last_loop, the row naming the current loop. Most reads keep
 * only loops that are bought or of PREMIUM or FREE payment type, the distinct lists supply filter
 * choices, and LiveData results emit again when their tables change.
 */
package pl.weldevo.drumloops.loops.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import pl.weldevo.drumloops.loops.model.CurrentSetLoopModel
import pl.weldevo.drumloops.loops.model.LoopModel
import java.util.Calendar

@Dao
interface LoopModelDao {

    @get:Query("SELECT * FROM loops WHERE  isBought IS 1 OR paymentType IS 'PREMIUM' OR paymentType IS 'FREE' ")
    val allLoops: LiveData<List<LoopModel>>

    /**
     * Same rows as allLoops, read once when the property is accessed instead of observed.
     */
    @get:Query("SELECT * FROM loops WHERE  isBought IS 1 OR paymentType IS 'PREMIUM' OR paymentType IS 'FREE' ")
    val allLoopsNoLD: List<LoopModel>?

    @Query("SELECT * FROM loops WHERE loopId IN (:loopsIds)")
    fun getArrLoopsList(loopsIds: List<Int>): LiveData<List<LoopModel>>

    /**
     * Both queries read the loop named by the current-loop row.
     */
    @get:Query("SELECT * FROM loops WHERE loops.loopId IN (SELECT currentLoopModelId FROM last_loop)")
    val lastLoopLd: LiveData<LoopModel>

    @get:Query("SELECT * FROM loops WHERE loops.loopId IN (SELECT currentLoopModelId FROM last_loop)")
    val currentLoop: LoopModel?

    @Query("SELECT DISTINCT genre FROM loops WHERE isBought IS 1 OR paymentType IS NOT 'SHOP' ORDER BY genre")
    suspend fun getDistinctGenre(): List<String>

    @Query("SELECT DISTINCT tempo FROM loops WHERE isBought IS 1 OR paymentType IS NOT 'SHOP' ORDER BY tempo DESC")
    suspend fun getDistinctTempos(): List<String>

    @Query("SELECT DISTINCT measure FROM loops WHERE isBought IS 1 OR paymentType IS NOT 'SHOP' ORDER BY measure")
    suspend fun getDistinctMeasures(): List<String>

    /**
     * A loop whose key already exists keeps its stored row, so inserting the same list again adds
     * only new loops.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(list: List<LoopModel>)

    @Update
    suspend fun update(loopModel: LoopModel)

    /**
     * This runs on every PREMIUM loop, setting isBought and stamping dateOfPurchase with the
     * current epoch milliseconds.
     */
    @Query("UPDATE loops SET isBought = :paid, dateOfPurchase = :now WHERE paymentType IS 'PREMIUM'")
    suspend fun updateLoopsBought(paid: Boolean, now: Long=Calendar.getInstance().timeInMillis)

    /**
     * A stored row with the same key is replaced, so saving again overwrites the current-loop
     * entry instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCurrentLoop(current: CurrentSetLoopModel)

    @Query("SELECT * FROM loops WHERE loopId=:id")
    fun getLoopWithId(id: Int): LiveData<LoopModel>
}
