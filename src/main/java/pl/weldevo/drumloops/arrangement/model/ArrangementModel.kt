/*
 * Room entity for one arrangement: its loops are stored as a single column through
 * TypeLoopIDConverter, and its tempo fields drive clampBmp and playBackRate. providePaths collects
 * each loop's path in list order.
 */
package pl.weldevo.drumloops.arrangement.model

import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.core.math.MathUtils.clamp
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import pl.weldevo.drumloops.loops.model.LoopModel

@Keep
@Entity(tableName = ArrSchema.TABLE_NAME)
data class ArrangementModel(
        @NonNull
        var name: String,

        @PrimaryKey(autoGenerate = true)
        var arrId: Int = 0,

        @TypeConverters(TypeLoopIDConverter::class)
        var loops: List<LoopModel> = ArrayList<LoopModel>(),

        var duration: Long = 0,

        var baseBpm: Int = 0,

        var currentBpm: Int = baseBpm,

        var measure: String = "",

        var useDefaultBpm: Boolean = true,

        var fastestBpm: Int = 0,

        var slowestBpm: Int = 0
) {
    fun clampBmp(newBpm: Int) {

        // Limits the tempo to half the slowest through one and a half times the fastest, e.g.
        // slowest 100 and fastest 140 give 50..210, so 220 becomes 210.
        currentBpm = clamp(newBpm, (slowestBpm * 0.5).toInt(), (fastestBpm * 1.5).toInt())
    }

    /**
     * Float division, e.g. 120 / 100 gives 1.2; a baseBpm of 0 yields Infinity or NaN, not an
     * exception.
     */
    val playBackRate: Float
        get() = currentBpm.toFloat() / baseBpm

    fun providePaths(): MutableList<String> {
        var list = ArrayList<String>()
        loops.map { list.add(it.path) }
        return list
    }
}
