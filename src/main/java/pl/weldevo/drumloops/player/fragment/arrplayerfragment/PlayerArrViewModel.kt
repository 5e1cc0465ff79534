/*
 * Connects the arrangement player screen to IArrPlayer: it exposes the player's state events
 * paired with the current period index, built by combineLiveData, and turns button actions into
 * player calls. The arrangement to play is stored by updateCurrentArr, which the fragment calls
 * with every state it observes.
 */
package pl.weldevo.drumloops.player.fragment.arrplayerfragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ui.extensions.combineLiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

@Suppress("PrivatePropertyName")
class PlayerArrViewModel(
    private val loopPlayer: ILoopsPlayer,
    private val arrPlayer: IArrPlayer
) : ViewModel(), IPlayerArrViewModel {


    private var currentArr: ArrangementModel? = null
    override val arrComponentsState: LiveData<Pair<ArrPlayerStateModel, Int>> =
        combineLiveData(
            arrPlayer.arrPlayerStateEvents,
            arrPlayer.currentPeriod
        )

    override fun updateCurrentArr(currentArr: ArrangementModel) {
        this.currentArr = currentArr
    }

    override fun pauseOrResumeArr() {
        arrPlayer.pauseResumeArr()
    }

    override fun playStopClickArrangement() {
        // Until an arrangement has been stored, the click does nothing.
        currentArr?.run {
            arrPlayer.playArrangement(this, this.providePaths())
        }
    }

    override fun stopArrPlayer() {
        arrPlayer.stopPlayingArr()
    }
}
