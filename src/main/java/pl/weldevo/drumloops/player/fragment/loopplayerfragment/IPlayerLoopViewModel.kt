/*
 * Contract for the loop player screen: exposes player state, progress and a play-click event, and
 * takes favourite-toggle, play/stop and stopArrPlayer commands.
 */
package pl.weldevo.drumloops.player.fragment.loopplayerfragment

import androidx.lifecycle.LiveData
import app.util.livedata.LiveEvent
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

interface IPlayerLoopViewModel {

    val loopPlayerState: LiveData<LoopPlayerStateModel>

    val loopPlayerProgress: LiveData<Float>

    val onPlayLoopClick: LiveEvent<LoopModel>

    fun changeFavourite()

    fun playStopClickLoop()

    fun stopArrPlayer()

}
