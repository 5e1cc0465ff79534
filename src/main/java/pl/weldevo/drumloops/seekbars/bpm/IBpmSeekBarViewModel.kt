/*
 * Contract for the BPM seek bar: the current loop and arrangement to observe, plus overloads that
 * step or toggle the tempo of either and write it to storage and the player.
 */
package pl.weldevo.drumloops.seekbars.bpm

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel

interface IBpmSeekBarViewModel {
    val currentSetLoop: LiveData<LoopModel>
    val currentSetArr: LiveData<ArrangementModel>
    fun resetBpm(loopModel: LoopModel)
    fun resetBpm(arrangementModel: ArrangementModel)
    fun changeBpm(arrangementModel: ArrangementModel, delta: Int)
    fun changeBpm(loopModel: LoopModel, delta: Int)
    fun updateArrForPlayerAndDb(arr: ArrangementModel)
    fun updateLoop(currentLoopModel: LoopModel)
}
