/*
 * Backs arrangement editing: it merges the player's state, the current period and the chosen
 * arrangement id into one LiveData, and turns list edits into stored arrangement changes.
 * Duplicate and remove both end in updateArrList, which takes tempo and measure from the first
 * loop. Then, on a background coroutine, it updates the stored arrangement, saves it as current
 * and hands it to the player. Duplicates and drag-and-drop are logged to Firebase Analytics.
 */
package pl.weldevo.drumloops.arrangement.composition.viewmodel

import android.content.res.AssetManager
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.loops.audio.utils.calculateDuration
import app.ui.extensions.combineLiveData
import app.ui.extensions.copyLiveData
import app.ui.extensions.launchIO
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.player.arr.IArrPlayer

class ArrComponentsViewModel(
    private val arrRepo: IArrRepository,
    private val player: IArrPlayer,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), IArrComponentsViewModel {

    /**
     * Pairs each player state event with the current period; playerData then adds the arrangement
     * id as the outer pair's second value.
     */
    private val tempLiveData = player.arrPlayerStateEvents.copyLiveData()
        .combineLiveData(player.currentPeriod)

    override val arrId = MutableLiveData<Int>()

    override val playerData = tempLiveData.combineLiveData(arrId)
    override val playerProgress = player.arrComponentProgress

     /**
      * Assigned inside the update methods' background coroutines, not at call time.
      */
     override var currentArr: ArrangementModel? = null

    private fun sendInfoAboutDuplicate() {
        val destinationBundle = Bundle()
        destinationBundle.putString(FirebaseAnalytics.Param.QUANTITY, "Duplicate loop for arr")
        firebaseAnalytics.logEvent("arr_item", destinationBundle)
    }

    override fun updateCurrentArrId(id: Int) {
        arrId.value = id
    }

    override fun updateCurrentArr(arr: ArrangementModel) {
        // Saves the arrangement as current without updating its stored row; updateCurrentArrDB
        // does both.
        launchIO {
            currentArr = arr
            arrRepo.saveCurrent(arr)
            player.updateCurrentArr(arr)
        }
    }

    override fun updateCurrentArrDB(arr: ArrangementModel) {
        launchIO {
            currentArr = arr
            arrRepo.update(arr)
            arrRepo.saveCurrent(arr)
            player.updateCurrentArr(arr)
        }
    }

    override fun updateArrList(
        arr: ArrangementModel,
        arrUpdatedList: List<LoopModel>
    ) {
        // The list must not be empty, because index 0 is read. A first loop at 90 bpm makes
        // baseBpm 90, and also currentBpm 90 when useDefaultBpm is set.
        val item = arrUpdatedList[0]
        arr.baseBpm = item.baseBpm
        if (arr.useDefaultBpm)
            arr.currentBpm = item.baseBpm
        arr.measure = item.measure
        arr.loops = arrUpdatedList
        updateCurrentArrDB(arr)
    }

    override fun duplicateItemInArr(
        recyclerList: List<LoopModel>,
        loop: LoopModel,
        position: Int,
        assetsManager: AssetManager,
        arrangementModel: ArrangementModel
    ) {
        // The caller's list must be an ArrayList or the cast throws, and it is changed in place:
        // adding loop B at 1 to [A, B, C] gives [A, B, B, C].
        val loopsList = recyclerList as ArrayList<LoopModel>
        loopsList.add(position, loop)
        // Duration is recomputed over the whole new list using the assets.
        val duration = calculateDuration(loopsList, assetsManager)
        arrangementModel.loops = loopsList
        arrangementModel.duration = duration
        // Stored, made current and handed to the player, as a reorder is.
        updateArrList(arrangementModel, loopsList)
        sendInfoAboutDuplicate()
    }

    override fun removeItemFromArr(
        recyclerList: List<LoopModel>,
        position: Int,
        assetsManager: AssetManager,
        arrangementModel: ArrangementModel
    ) {
        val loopsList = recyclerList as ArrayList<LoopModel>
        // The list is changed in place here too: removing at 0 from [A, B, C] leaves [B, C].
        loopsList.removeAt(position)
        val duration = calculateDuration(loopsList, assetsManager)
        arrangementModel.loops = loopsList
        arrangementModel.duration = duration
        // The first loop may have gone: its tempo and measure are taken again, as a reorder does.
        updateArrList(arrangementModel, loopsList)
    }

    override fun updateArrModel(arr: ArrangementModel) {
        // Stores changes only; unlike updateCurrentArrDB, it neither makes the arrangement current
        // nor tells the player.
        launchIO {
            arrRepo.update(arr)
        }
    }

    override fun getArrModelById(id: Int): LiveData<Pair<ArrangementModel, ArrangementModel>> {
        // The first value is the arrangement with this id; the second is the current one from the
        // repository.
        return arrRepo.getArrModelById(id).combineLiveData(arrRepo.getCurrentSet())
    }

    override fun changeCurrentPlayingLoopInArr(position: Int, arr: ArrangementModel) {
        launchIO {
            // Saves the arrangement as current, then asks the player to play the loop at position
            // using the arrangement's paths.
            updateCurrentArr(arr)
            player.changeCurrentPlayingLoopInArr(position,arr, arr.providePaths())
        }
    }

    override fun sendDataToAnalAboutDragAndDrop() {
        val destinationBundle = Bundle()
        // Uses the same event name as duplicates; the parameter key tells the two apart.
        destinationBundle.putString("destination", "Drag and drop was used")
        firebaseAnalytics.logEvent("arr_item", destinationBundle)
    }

    override fun removeArr(arr: ArrangementModel) {
        launchIO {
            arrRepo.delete(arr)
        }
    }
}
