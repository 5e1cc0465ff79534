/*
 * Declares the playback operations and observable state that callers use, from single loops to
 * whole repeating arrangements.
 */
package pl.weldevo.drumloops.player

import androidx.lifecycle.MutableLiveData
import org.koin.core.component.KoinComponent

interface IAudioPlayer : KoinComponent {
    val currentPeriod: MutableLiveData<Int>
    /**
     * Progress through a whole arrangement, unlike currentPositionPercentage within one loop.
     */
    val currentArrPercentage: Float?
    val currentPositionPercentage: Float
    val currentPeriodINTEGER: Int
    var onPlayStateChangeListener: (isPlaying: Boolean) -> Unit

    fun playInLoop(songPath: String)
    fun playOnce(songPath: String)
    fun playPromotionLoop(songPath: String)
    /**
     * Returns whether playback was on before toggling.
     */
    fun pauseOrResumeArr(): Boolean
    fun playArrangement(paths: List<String>, arrDuration: Long)
    fun stopPlaying()
    fun changeCurrentPlayingLoopInArr(currentPeriodPosition: Int)
    fun releasePlayer()
    fun setPlayRate(newPlayRate: Float)
}
