/*
 * Connects a loop player and a loop repository behind ILoopInfoViewModel. On creation it reads the
 * stored current loop and hands it to the player. Progress comes straight from the player, while
 * state events go through copyLiveData. Updates reach the player first and are then saved as
 * copies, and rating changes are also logged to Firebase Analytics.
 */
package pl.weldevo.drumloops.loops.loopInfo.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ui.extensions.copyLiveData
import app.ui.extensions.launchIO
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

class LoopInfoViewModel(
    private val loopsPlayer: ILoopsPlayer,
    private val loopsRepository: ILoopsRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), ILoopInfoViewModel {

    override val playerProgress: LiveData<Float> = loopsPlayer.playerProgressLoop
    override val loopPlayerStateEvents: LiveData<LoopPlayerStateModel> = loopsPlayer.loopPlayerStateEvents.copyLiveData()
    /**
     * Counts playLoop calls, so the first call returns 1.
     */
    private var counter: Int = 0

    private var currentLoop: LoopModel? = null

    init {
        launchIO {
            currentLoop = loopsRepository.getCurrentLoop()
            currentLoop?.let {
                loopsPlayer.setCurrentLoop(it)
            }
        }
    }

    override fun getLoopWithId(loopId: Int): LiveData<LoopModel> = loopsRepository.getLoopWithId(loopId)

    override fun playLoop(loop: LoopModel): Int {
        launchIO {
            loopsRepository.saveCurrentLoop(loop)
            loopsPlayer.playStopClick(loop)
        }
        // Incremented and returned right away, without waiting for the launchIO block above.
        return ++counter
    }

    override fun updateCurrentLoop(loop: LoopModel) {
        // The player gets the change at once, and the repository write follows in the launchIO
        // block.
        loopsPlayer.updateCurrentLoop(loop)
        launchIO {
            // The flag is set only when the current tempo equals the base tempo (for example 120
            // and 120); otherwise useDefaultBpm keeps its existing value.
            if (loop.currentBpm == loop.baseBpm) {
                loop.useDefaultBpm = true
            }
            loopsRepository.updateCopy(loop)
        }
    }

    override fun updateLoopRating(loop: LoopModel, rating: Float) {
        launchIO {
            loop.rating = rating
            loopsRepository.updateCopy(loop)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "loop_rating")
            bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, loop.id)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, loop.name)
            bundle.putFloat(FirebaseAnalytics.Param.VALUE, loop.rating)
            // Logged only after updateCopy returns, as a LEVEL_UP event with the new rating as its
            // value.
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle)
        }
    }
}
