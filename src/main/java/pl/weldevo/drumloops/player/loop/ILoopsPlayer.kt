/*
 * Defines the loop playback contract: callers observe play state and a Float progress value
 * through LiveData, and drive playback by choosing, updating, toggling, stopping or releasing
 * loops.
 */
package pl.weldevo.drumloops.player.loop

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.loops.model.LoopModel

interface ILoopsPlayer {
    val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>
    val playerProgressLoop: LiveData<Float>

    fun playLastLoop()

    fun playPromotionLoopOnce(pathToSound: String)

    fun playStopClick(loop: LoopModel): Boolean

    fun releasePlayer()

    fun setCurrentLoop(currentLoop: LoopModel)

    fun stopPlayingLoop()

    fun updateCurrentLoop(loop: LoopModel)

    fun updateCurrentLoopAndPlayIt(loopModel: LoopModel)

    fun updateCurrentLoopForNotification(loop: LoopModel)
}
