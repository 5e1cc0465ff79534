/*
 * Contract between the arrangement player screen and its view model: a stream of state paired with
 * period index, plus play/stop, pause/resume and stop commands.
 */
package pl.weldevo.drumloops.player.fragment.arrplayerfragment

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel

interface IPlayerArrViewModel {
    val arrComponentsState: LiveData<Pair<ArrPlayerStateModel, Int>>
    fun updateCurrentArr(currentArr: ArrangementModel)
    fun pauseOrResumeArr()
    fun playStopClickArrangement()
    fun stopArrPlayer()
}
