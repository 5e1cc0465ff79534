/*
 * Room generates this DAO. With OnConflictStrategy.REPLACE, an insert overwrites any row that has
 * the same primary key, and the query returns null when the table is empty.
 */
package pl.weldevo.drumloops.payment

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RewardAdDao: IRewardAdRepository {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun insertRewardAd(rewardAdModel: RewardAdModel)

    @Query("SELECT *  FROM reward_ad")
    override suspend fun rewardAd(): RewardAdModel?

}
