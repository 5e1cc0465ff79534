/*
 * Contract for loop details: look up a loop by id, observe player progress and state, and play,
 * update or rate a loop.
 */
package pl.weldevo.drumloops.loops.loopInfo.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

interface ILoopInfoViewModel {

    fun getLoopWithId(loopId: Int): LiveData<LoopModel>
    val playerProgress: LiveData<Float>
    val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>

    fun playLoop(loop: LoopModel): Int

    fun updateCurrentLoop(loop: LoopModel)

    fun updateLoopRating(loop: LoopModel, rating: Float)
}
