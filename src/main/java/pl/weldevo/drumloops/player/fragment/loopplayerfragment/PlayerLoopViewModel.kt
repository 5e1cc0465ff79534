/*
 * Backs the loop player screen by passing the loop player's state and progress through and turning
 * taps into repository, player and analytics calls. Each command runs inside launchIO and first
 * reloads the current loop from the repository, so it acts on the repository's loop rather than an
 * earlier copy. Construction does the same load and hands the loop to the player.
 */
package pl.weldevo.drumloops.player.fragment.loopplayerfragment

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ui.extensions.copyLiveData
import app.ui.extensions.launchIO
import app.util.livedata.MutableLiveEvent
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

class PlayerLoopViewModel(
    private val loopPlayer: ILoopsPlayer,
    private val arrPlayer: IArrPlayer,
    private val loopsRepo: ILoopsRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), IPlayerLoopViewModel {

    /**
     * Replaced at the start of every command; when it ends up null the command does nothing.
     */
    private var currentLoop: LoopModel? = null

    private suspend fun getCurrentLoop() {
        currentLoop = loopsRepo.getCurrentLoop()
    }

    override val onPlayLoopClick = MutableLiveEvent<LoopModel>()

    override val loopPlayerProgress: LiveData<Float> =
        loopPlayer.playerProgressLoop

    override val loopPlayerState: LiveData<LoopPlayerStateModel> =
        loopPlayer.loopPlayerStateEvents.copyLiveData()

    init {
        launchIO {
            getCurrentLoop()
            currentLoop?.let {
                loopPlayer.setCurrentLoop(it)
            }
        }
    }

    private fun sendInfoToAnalytics(loopModel: LoopModel) {
        // Logged as LEVEL_UP with content type "loop_favourite_player"; VALUE holds the flag after
        // the toggle because changeFavourite flips it before calling.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, Bundle().apply {
            putString(
                FirebaseAnalytics.Param.CONTENT_TYPE,
                "loop_favourite_player"
            )
            putLong(
                FirebaseAnalytics.Param.ITEM_ID,
                loopModel.id
            )
            putString(
                FirebaseAnalytics.Param.ITEM_NAME,
                loopModel.name
            )
            putBoolean(
                FirebaseAnalytics.Param.VALUE, loopModel.isFavourite
            )
        })
    }

    override fun changeFavourite() {
        launchIO {

            getCurrentLoop()

            currentLoop?.let {
                // The flag is flipped on the loaded object first, so the repository, the player's
                // notification and analytics all receive the new state.
                it.isFavourite = !it.isFavourite
                loopsRepo.updateCopy(it)
                loopPlayer.updateCurrentLoopForNotification(it)
                currentLoop = it
                sendInfoToAnalytics(it)
            }

        }
    }

    override fun playStopClickLoop() {
        launchIO {


            getCurrentLoop()
            currentLoop?.let {

                // The event is posted only when playStopClick returns true; the fragment then
                // decides from isFree whether to notify the activity.
                if (loopPlayer.playStopClick(it)) {
                    onPlayLoopClick.postValue(it)
                }
            }

        }
    }

    override fun stopArrPlayer() {
        arrPlayer.stopPlayingArr()
    }


}
