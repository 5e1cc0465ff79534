/*
 * Holds one drum loop's catalogue and user data and derives playback and access state from it.
 * Tempo changes go through clampBmp, which bounds currentBpm so that playBackRate, its ratio to
 * baseBpm, stays near 0.5 to 1.5. Access checks combine the payment type and purchase flags with
 * millisecond timestamps compared against the current clock.
 */
package pl.weldevo.drumloops.loops.model

import androidx.annotation.Keep

import java.util.Calendar

@Keep
data class LoopModel(
    val loopId: Int,
    var name: String,
    val loopPath: String,
    var paymentType: String,
    val measure: String,
    var genre: String,
    var genreColor: String,
    val tempo: String,
    var baseBpm: Int,
    var currentBpm: Int,
    var isFavourite: Boolean,
    var isBought: Boolean,
    var unlockedForSecondAd: Boolean,
    var isFreeUntil: Long,
    var nameGivenByUser: String,
    var useDefaultBpm: Boolean,
    var rating: Float = 0f,
    val dateOfPurchase: Long

) {
    val id: Long
        get() = loopId.toLong()

    val path: String
        get() = loopPath


    // Keeps the tempo within half of the base bpm below and above it.
    fun clampBmp(bpm: Int) {
        // Example: baseBpm 100 gives the range 50..150, while baseBpm 101 gives 50..151 because of
        // integer division.
        this.currentBpm = bpm.coerceIn(baseBpm / 2, baseBpm + baseBpm / 2)
    }

    /**
     * Example: currentBpm 120 over baseBpm 100 gives 1.2.
     */
    val playBackRate: Float
        get() = currentBpm.toFloat() / baseBpm.toFloat()

    val isFree: Boolean
        get() = paymentType == FREE_TYPE ||
                isBought ||
                unlockedForSecondAd ||
                isFreeUntil > System.currentTimeMillis()

    val isFromShopPurchase: Boolean
        get() = paymentType == SHOP_TYPE && isBought

    /**
     * True only for bought shop loops while the current time is no later than seven days after
     * dateOfPurchase.
     */
    val isLatestShopPurchase: Boolean
        get() = addDaysToDate().timeInMillis >= Calendar.getInstance().timeInMillis && paymentType == SHOP_TYPE && isBought

    // Date of purchase moved seven days ahead.
    private fun addDaysToDate() = Calendar.getInstance().also {
        it.timeInMillis = dateOfPurchase
        it.add(Calendar.DATE, 7)
    }


    companion object {
        const val FREE_TYPE = "FREE"
        const val SHOP_TYPE = "SHOP"
        const val PREMIUM_TYPE = "PREMIUM"
    }

}
