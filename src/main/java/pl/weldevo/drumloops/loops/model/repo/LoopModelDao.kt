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

    @get:Query("SELECT * FROM loop_table")
    val allLoops: LiveData<List<LoopModel>?>

    @get:Query("SELECT * FROM loop_table")
    val allLoopsNoLD: List<LoopModel>?

    @Query("SELECT * FROM loop_table WHERE id IN(:loopsIds)")
    fun getArrLoopsList(loopsIds: List<Int>): LiveData<List<LoopModel?>?>

    /**
     * Both queries read one row, the one whose id is closest to zero; ABS makes a negative id sort
     * by its size.
     */
    @get:Query("SELECT * FROM current_set_loop_table ORDER BY ABS(id) LIMIT 1")
    val lastLoopLd: LiveData<LoopModel?>?

    @get:Query("SELECT * FROM current_set_loop_table ORDER BY ABS(id) LIMIT 1")
    val currentLoop: LoopModel?

    @Query("SELECT DISTINCT genre FROM loop_table")
    suspend fun getDistinctGenre(): MutableList<String?>

    @Query("SELECT DISTINCT tempo FROM loop_table")
    suspend fun getDistinctTempos(): MutableList<String?>

    @Query("SELECT DISTINCT mes FROM loop_table")
    suspend fun getDistinctMeasures(): MutableList<String?>

    /**
     * If a row's primary key already exists, that row is skipped and keeps its stored fields.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(list: List<LoopModel>)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun update(loopModel: LoopModel)

    /**
     * This runs on every row in loop_table, setting isPaid and stamping lastBought with the
     * current epoch milliseconds.
     */
    @Query("UPDATE loop_table SET id=id, isPaid = :paid, lastBought=:now")
    suspend fun updateLoopsBought(paid: Boolean, now: Long=Calendar.getInstance().timeInMillis)

    /**
     * REPLACE overwrites any current-loop row that has the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveCurrentLoop(current: CurrentSetLoopModel)

    @Query("SELECT * FROM loop_table WHERE id==:id")
    fun getLoopWithId(id: Int): LiveData<LoopModel?>
}
