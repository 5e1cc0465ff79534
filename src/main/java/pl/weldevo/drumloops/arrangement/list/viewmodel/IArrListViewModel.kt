/*
 * Declares what the arrangement list screen uses: observable sort settings, arrangement list,
 * playback progress and player state, plus actions to rename, delete, sort, play, stop and save
 * the current arrangement.
 */
package pl.weldevo.drumloops.arrangement.list.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel

interface IArrListViewModel {
    fun changeArrName(
        arr: ArrangementModel,
        arrNewName: String,
    )

    /**
     * arrList is mutable because deleteArr removes arr from it and takes the next current
     * arrangement from what remains.
     */
    fun deleteArr(
        arr: ArrangementModel,
        arrList: ArrayList<ArrangementModel>,
    )

    val arrLoopStateModel: LiveData<ArrPlayerStateModel>

    val arrangementList: LiveData<List<ArrangementModel>>

    val playerProgress: LiveData<Float>

    val sortModel: LiveData<SortModel>

    /**
     * Returns a new sorted list and leaves arrangements itself in its original order.
     */
    fun getSortedList(
        arrangements: List<ArrangementModel>,
        sortModel: SortModel,
    ): List<ArrangementModel>

    fun playArrangement(arr: ArrangementModel)

    fun playPromotionLoop(apPackageName: String)

    fun saveCurrentArr(arrangementModel: ArrangementModel)

    fun stopArrPlayer()

    fun stopPlayingLoop()
}
