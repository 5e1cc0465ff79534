/*
 * Declares what a loop-picker screen's view model must offer. It exposes observable player
 * progress, a sorted loop list paired with its SortModel, play-click events and loop player state.
 * It also offers operations to build or fetch an arrangement, sort and filter loops, toggle
 * favourites and control playback.
 */
package pl.weldevo.drumloops.arrangement.creator.viewmodel

import androidx.lifecycle.LiveData
import app.util.livedata.LiveEvent
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

interface IArrLoopsPickerViewModel {
    val playerProgress: LiveData<Float>
    val sortedList: LiveData<Pair<List<LoopModel>, SortModel>>
    val onPlayLoopClick: LiveEvent<LoopModel>
    val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>

    fun stopPlayer()
    fun getArrById(id: Int): LiveData<ArrangementModel>
    fun createArr(
        arr: ArrangementModel?,
        loops: MutableList<LoopModel>,
        duration: Long,
        name: String,
        useDefaultBpm: Boolean
    ): ArrangementModel

    fun getSortedList(loops: List<LoopModel>, sortModel: SortModel): List<LoopModel>
    /**
     * Declared inside the interface, this extension and filterSelection are member extensions, so
     * callers can use them only where this view model is in scope as a receiver.
     */
    fun List<LoopModel>.filter(
        selectableString: List<SelectableString>,
        valueToCheck: (LoopModel) -> String?
    ): List<LoopModel>

    fun List<SelectableString>.filterSelection(): List<String>
    fun changeFavourite(loop: LoopModel)
    fun playStopClick(model: LoopModel)
}
