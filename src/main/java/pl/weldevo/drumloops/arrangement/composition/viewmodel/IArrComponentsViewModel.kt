/*
 * Declares what the arrangement view model offers: observable player data and progress, the chosen
 * arrangement id and the current arrangement, and operations that edit, store, delete and play
 * arrangements and log usage.
 */
package pl.weldevo.drumloops.arrangement.composition.viewmodel

import android.content.res.AssetManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.arr.ArrPlayerStateModel

interface IArrComponentsViewModel {

    /**
     * The outer first value is the player state paired with the current period; the outer second
     * is the arrangement id.
     */
    val playerData: LiveData<Pair<Pair<ArrPlayerStateModel, Int>, Int>>
    val playerProgress: LiveData<Float>

    val arrId: MutableLiveData<Int>
    var currentArr: ArrangementModel?

    fun changeCurrentPlayingLoopInArr(position: Int, arr: ArrangementModel)
    fun duplicateItemInArr(
        recyclerList: List<LoopModel>,
        loop: LoopModel,
        position: Int,
        assetsManager: AssetManager,
        arrangementModel: ArrangementModel)

    /**
     * Pairs the arrangement with this id with the current one.
     */
    fun getArrModelById(id: Int): LiveData<Pair<ArrangementModel, ArrangementModel>>
    fun removeArr(arr: ArrangementModel)
    fun removeItemFromArr(
        recyclerList: List<LoopModel>,
        position: Int,
        assetsManager: AssetManager,
        arrangementModel: ArrangementModel)

    fun sendDataToAnalAboutDragAndDrop()
    fun updateArrList(arr: ArrangementModel, arrUpdatedList: List<LoopModel>)
    fun updateArrModel(arr: ArrangementModel)
    fun updateCurrentArr(arr: ArrangementModel)
    fun updateCurrentArrDB(arr: ArrangementModel)
    fun updateCurrentArrId(id: Int)

}
