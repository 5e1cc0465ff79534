/*
 * Adjusts the tempo of the current loop or arrangement from seek-bar deltas and pushes each change
 * to storage and the player. Loops and arrangements follow parallel paths: changeBpm picks a
 * starting value and hands it to clampBmp, then a write step launched with launchIO updates the
 * repository before the player. While useDefaultBpm is true, a delta applies to baseBpm and clears
 * the flag; otherwise it applies to currentBpm. Only the loop write step sets the flag back when
 * currentBpm matches baseBpm.
 */
package pl.weldevo.drumloops.seekbars.bpm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ui.extensions.launchIO
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

class BpmSeekBarViewModel(
    private val loopPlayer: ILoopsPlayer,
    private val arrPlayer: IArrPlayer,
    private val loopsRepo: ILoopsRepository,
    private val arrRepo: IArrRepository
) : ViewModel(), IBpmSeekBarViewModel {

    override val currentSetLoop: LiveData<LoopModel> = loopsRepo.getLastPlayingLoopModel()
    override val currentSetArr: LiveData<ArrangementModel> = arrRepo.getCurrentSet()

    override fun changeBpm(loopModel: LoopModel, delta: Int) {
        when (loopModel.useDefaultBpm) {
            true -> {
                loopModel.useDefaultBpm = false
                // Example: with baseBpm 120, the flag true and delta +2, the value is 122, counted
                // from the base whatever currentBpm held.
                changeLoopBpmAndSaveIt(loopModel, (loopModel.baseBpm + delta))
            }
            false -> changeLoopBpmAndSaveIt(loopModel, (loopModel.currentBpm + delta))
        }
    }

    override fun resetBpm(loopModel: LoopModel) {
        // Flips the flag rather than forcing it on, so a second call goes back to currentBpm; the
        // write step may still force it back to true.
        loopModel.useDefaultBpm = !loopModel.useDefaultBpm
        updateCopyForPlayerAndDb(loopModel)
    }

    private fun changeLoopBpmAndSaveIt(model: LoopModel, bpm: Int) {
        model.clampBmp(bpm)
        updateCopyForPlayerAndDb(model)
    }

    private fun updateCopyForPlayerAndDb(model: LoopModel) {
        launchIO {
            // Runs inside the IO coroutine, so a loop tempo stepped back to its base (say 121 with
            // delta -1, giving 120) turns useDefaultBpm on again before it is saved.
            if (model.currentBpm == model.baseBpm) {
                model.useDefaultBpm = true
            }
            loopsRepo.updateCopy(model)
            loopsRepo.saveCurrentLoop(model)
            loopPlayer.updateCurrentLoop(model)
        }
    }

    override fun resetBpm(arrangementModel: ArrangementModel) {
        arrangementModel.useDefaultBpm = !arrangementModel.useDefaultBpm
        updateArrForPlayerAndDb(arrangementModel)
    }

    override fun changeBpm(arrangementModel: ArrangementModel, delta: Int) {
        when (arrangementModel.useDefaultBpm) {
            true -> {
                arrangementModel.useDefaultBpm = false
                changeArrBpmAndSaveIt(arrangementModel, (arrangementModel.baseBpm + delta))
            }
            false -> changeArrBpmAndSaveIt(arrangementModel, (arrangementModel.currentBpm + delta))
        }
    }

    private fun changeArrBpmAndSaveIt(model: ArrangementModel, bpm: Int) {
        model.clampBmp(bpm)
        updateArrForPlayerAndDb(model)
    }

    override fun updateArrForPlayerAndDb(arr: ArrangementModel) {
        // Unlike the loop path, nothing compares currentBpm with baseBpm here, so an arrangement
        // keeps useDefaultBpm false after returning to its base tempo.
        launchIO {
            arrRepo.update(arr)
            arrPlayer.updateCurrentArr(arr)
        }
    }

    override fun updateLoop(currentLoopModel: LoopModel) {
        updateCopyForPlayerAndDb(currentLoopModel)
    }
}
