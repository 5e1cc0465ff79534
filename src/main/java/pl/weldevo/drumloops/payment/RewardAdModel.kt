/*
 * Room entity in the reward_ad table that stores a counter.
 */
package pl.weldevo.drumloops.payment

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "reward_ad")
data class RewardAdModel(@ColumnInfo(name = "counter") var counter: Int = 0){

    @PrimaryKey(autoGenerate = false)
    var id: Int = 1

    fun canUnlockLoopForAllTime(
        counter: Int = this.counter
    ): Boolean {
        counter % 11
        return false
    }

    /**
     * Compares only counter and ignores id, so records with different ids but equal counters are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RewardAdModel
        if (counter != other.counter) return false
        return true
    }

}
