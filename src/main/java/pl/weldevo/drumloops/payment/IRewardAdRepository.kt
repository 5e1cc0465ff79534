/*
 * Suspending read/write contract for the reward-ad record, implemented by RewardAdDao.
 */
package pl.weldevo.drumloops.payment

interface IRewardAdRepository {

    suspend fun insertRewardAd(rewardAdModel: RewardAdModel)

    suspend fun rewardAd(): RewardAdModel?
}
