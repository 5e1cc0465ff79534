/*
 * Contract for an arrangement player: LiveData streams for state, overall progress, current-loop
 * progress and period index, plus commands to start or toggle playback, switch loop, pause or
 * resume, stop and release.
 */
package pl.weldevo.drumloops.player.arr

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel

interface IArrPlayer {
    val arrPlayerStateEvents: LiveData<ArrPlayerStateModel>
    val playerProgressArr: LiveData<Float>
    val arrComponentProgress: LiveData<Float>
    val currentPeriod: MutableLiveData<Int>

    fun releasePlayer()

    fun playArrangement(arr: ArrangementModel, paths: List<String>)

    fun updateCurrentArr(arr: ArrangementModel)

    fun playLastArr()

    fun changeCurrentPlayingLoopInArr(
        currentPosition: Int,
        arr: ArrangementModel,
        loopPaths: List<String>
    )

    fun pauseResumeArr()

    fun stopPlayingArr()
}
