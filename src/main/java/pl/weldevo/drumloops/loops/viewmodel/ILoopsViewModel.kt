/*
 * Contract for the loop list screen's view model: it exposes live streams of loops, the current
 * loop, player progress and state, genres and the sorted list, and takes actions for favourites,
 * play/stop, database writes, sorting and filtering. onPlayLoopClick is a SingleLiveEvent, and the
 * filter helpers are extension functions declared inside the interface, so callers can use them
 * only where an implementation is in scope as receiver.
 */
package pl.weldevo.drumloops.loops.viewmodel

import androidx.lifecycle.LiveData
import app.util.livedata.SingleLiveEvent
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

interface ILoopsViewModel {

    fun changeFavourite(loopModel: LoopModel)

    fun updateLastPlayingLoopJustForViewModel(loopModel: LoopModel?)

    fun updateInDb(loopModel: LoopModel)

    fun getSortedList(list: List<LoopModel>, sort: SortModel): List<LoopModel>

    fun playStopClick(loopModel: LoopModel)

    /**
     * Returns the loops that match the selections, with valueToCheck giving the string each loop
     * is compared by.
     */
    fun List<LoopModel>.filter(
        selections: List<SelectableString>,
        valueToCheck: (LoopModel)->String
    ): List<LoopModel>

    fun List<SelectableString>.filterSelection(): List<String>

    /**
     * The version, loops and genre colours may all be null; only the current loop list is
     * required.
     */
    fun checkForDbUpdates(
        currentJsonVersion: Int?,
        loops: List<LoopModel>?,
        genreColors: Map<String, String>?,
        currentLoopList: List<LoopModel>
    )

    fun latestShopBoughtItem(): LiveData<LoopModel?>

    val allLoops: LiveData<List<LoopModel>>

    val onPlayLoopClick: SingleLiveEvent<LoopModel>

    val lastPlayingLoopModel: LiveData<LoopModel>

    val playerProgress: LiveData<Float>

    val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>

    /**
     * Holds a list together with the sort it was built for.
     */
    val sortedList: LiveData<Pair<List<LoopModel>, SortModel>>

    val liveGenres: LiveData<List<SelectableString>>

}
