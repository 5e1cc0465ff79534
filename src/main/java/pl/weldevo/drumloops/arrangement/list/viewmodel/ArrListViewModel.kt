/*
 * Backs the arrangement list screen by passing its actions to an arrangement repository, an
 * arrangement player and a loop player, with repository work run in the background through
 * launchIO. On creation, the stored current arrangement is loaded and given to the player. Later,
 * playing or deleting stores a new current arrangement, and renaming or deleting hands the changed
 * one to the player. The screen observes sort settings, progress, player state and a freshly
 * queried list, and orders that list through getSortedList.
 */
package pl.weldevo.drumloops.arrangement.list.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ui.extensions.copyLiveData
import app.ui.extensions.launchIO
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

class ArrListViewModel(
    private val arrRepository: IArrRepository,
    private val arrPlayer: IArrPlayer,
    private val loopsPlayer: ILoopsPlayer,
    private val sortRepo: ISortRepository
) : ViewModel(), IArrListViewModel {

    /**
     * Set from the repository in init and by playArrangement; the null check in init is its only
     * read in this class.
     */
    private var currentArr: ArrangementModel? = null
    override val sortModel: LiveData<SortModel> =
        sortRepo.sortModel
    // A new query for each screen: a kept LiveData would first hand a returning screen its old list.
    override val arrangementList: LiveData<List<ArrangementModel>>
        get() = arrRepository.getAll()
    override val playerProgress: LiveData<Float> =
        arrPlayer.playerProgressArr
    override val arrLoopStateModel: LiveData<ArrPlayerStateModel> =
        arrPlayer.arrPlayerStateEvents.copyLiveData()

    override fun changeArrName(arr: ArrangementModel, arrNewName: String) {
        launchIO {
            // Renames a copy so the caller's arr keeps its old name, and the repository and the
            // player get the same renamed copy.
            val model = arr.copy()
            model.name = arrNewName
            arrRepository.update(model)
            arrPlayer.updateCurrentArr(model)
        }
    }

    override fun deleteArr(arr: ArrangementModel, arrList: ArrayList<ArrangementModel>) {
        launchIO {
            arrRepository.delete(arr)
            // Removes arr from the caller's list as well, inside the background job. If entries
            // remain, the first becomes both the stored current arrangement and the player's one.
            // Deleting the last arrangement changes neither.
            arrList.remove(arr)
            if (arrList.isNotEmpty()) {
                val model = arrList[0]
                arrRepository.saveCurrent(model)
                arrPlayer.updateCurrentArr(model)
            }
        }
    }

    override fun getSortedList(
        arrangements: List<ArrangementModel>,
        sortModel: SortModel
    ): List<ArrangementModel> {
        // Any sort value not listed below falls back to arrId order.
        return when (sortModel.sortBy) {
            // The sorts are stable, so the name pass breaks bpm ties: {B,120}, {A,120}, {C,90}
            // gives C, A, B here and A, B, C in the descending case below.
            Sort.BPM_ASCENDING -> arrangements.sortedBy { it.name }.sortedBy { it.baseBpm }
            Sort.BPM_DESCENDING -> arrangements.sortedBy { it.name }.sortedByDescending { it.baseBpm }
            Sort.NAME_ASCENDING -> arrangements.sortedBy { it.name }
            Sort.NAME_DESCENDING -> arrangements.sortedByDescending { it.name }
            else -> arrangements.sortedBy { it.arrId }
        }
    }

    override fun playArrangement(arr: ArrangementModel) {
        currentArr = arr
        launchIO {
            arrRepository.saveCurrent(arr)
        }
        // Playback starts at once and does not wait for the background save above.
        arrPlayer.playArrangement(arr, arr.providePaths())
    }

    override fun playPromotionLoop(apPackageName: String) {
        loopsPlayer.playPromotionLoopOnce(apPackageName)
    }

    override fun saveCurrentArr(arrangementModel: ArrangementModel) {
        launchIO {
            arrRepository.saveCurrent(arrangementModel)
        }
    }

    override fun stopArrPlayer() {
        arrPlayer.stopPlayingArr()
    }

    override fun stopPlayingLoop() {
        loopsPlayer.stopPlayingLoop()
    }

    init {
        launchIO {
            currentArr = arrRepository.getCurrent()
            currentArr?.let {
                arrPlayer.updateCurrentArr(it)
            }
        }
    }
}
