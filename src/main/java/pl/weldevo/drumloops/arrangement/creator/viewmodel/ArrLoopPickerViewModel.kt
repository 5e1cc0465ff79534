/*
 * Backs a loop picker used when building an arrangement. The repository's loops are filtered
 * against the live filter settings, and the result is paired with the sort model into sortedList;
 * getSortedList orders such a list. Play and stop requests go to the loop player. currentLoop
 * records the last loop sent to the player, so a favourite toggle on that loop can also refresh
 * the notification. createArr either fills an existing ArrangementModel from the picked loops or
 * builds a new one.
 */
package pl.weldevo.drumloops.arrangement.creator.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.ui.extensions.combineLiveData
import app.ui.extensions.copyLiveData
import app.ui.extensions.launchIO
import app.util.livedata.SingleLiveEvent
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel

class ArrLoopPickerViewModel(
    val loopsRepository: ILoopsRepository,
    private val arrRepository: IArrRepository,
    private val loopsPlayer: ILoopsPlayer,
    private val sortRepo: ISortRepository
) :
    ViewModel(), IArrLoopsPickerViewModel {

    /**
     * Last loop passed to playStopClick, or null if none has been played yet. changeFavourite
     * swaps it for the toggled copy.
     */
    private var currentLoop: LoopModel? = null
    override val onPlayLoopClick = SingleLiveEvent<LoopModel>()

    override val loopPlayerStateEvents: LiveData<LoopPlayerStateModel> =
        loopsPlayer.loopPlayerStateEvents.copyLiveData()

    override val playerProgress = loopsPlayer.playerProgressLoop

    private val allLoops =
        loopsRepository.allLoops.combineLiveData(loopsRepository.liveFiltersModel)
            .map { loopsAndFilters ->
                val loops = loopsAndFilters.first
                // Each filter stage drops loops only while its setting is active, so the default
                // settings keep every loop.
                val filters = loopsAndFilters.second
                loops.filter {
                    if (filters.isFavourite) {
                        it.isFavourite
                    } else true
                }.filter {
                    if (filters.isNew) {
                        it.isLatestShopPurchase
                    } else true
                }.filter {
                    // The BPM range is inclusive at both ends: with min 90 and max 120, loops at
                    // 90 and at 120 both stay.
                    filters.minBpm <= it.baseBpm && it.baseBpm <= filters.maxBpm
                }.filter(filters.measure) {
                    it.measure
                }.filter(filters.genre) {
                    it.genre
                }.filter(filters.tempo) {
                    it.tempo
                }
            }

    override val sortedList = allLoops.combineLiveData(sortRepo.sortModel)

    override fun getArrById(id: Int) = arrRepository.getArrModelById(id)

    private fun updateInDb(model: LoopModel) {
        launchIO {
            // When the tempo matches the base, the flag is forced to true. Otherwise it keeps
            // whatever value the model already had.
            if (model.currentBpm == model.baseBpm)
                model.useDefaultBpm = true
            loopsRepository.updateCopy(model)
        }
    }

    override fun changeFavourite(loop: LoopModel) {
        // The flag is toggled on a copy, so the caller's instance stays unchanged until the
        // repository update arrives.
        val fav = loop.copy()
        fav.isFavourite = !fav.isFavourite
        updateInDb(fav)
        // The notification is refreshed only when the toggled loop equals the last one played,
        // which then becomes fav.
        if (currentLoop == loop) {
            loopsPlayer.updateCurrentLoopForNotification(fav)
            currentLoop = fav
        }
    }

    override fun playStopClick(loop: LoopModel) {
        currentLoop = loop
        // Saving runs on IO while the player toggle happens right away, so the toggle does not
        // wait for the save.
        launchIO { loopsRepository.saveCurrentLoop(loop) }
        // onPlayLoopClick fires only when the player reports that playback started, not when it
        // stopped.
        val startPlaying = loopsPlayer.playStopClick(loop)
        if (startPlaying) {
            onPlayLoopClick.value = loop
        }
    }

    override fun stopPlayer() {
        loopsPlayer.stopPlayingLoop()
    }

    override fun List<LoopModel>.filter(
        selectableString: List<SelectableString>,
        valueToCheck: (LoopModel) -> String?
    ): List<LoopModel> {
        return this.filter {
            val toString = valueToCheck.invoke(it)
            // A loop whose selected value is null never matches, even when nothing is selected.
            // The selection is recomputed for every loop.
            selectableString.filterSelection().contains(toString)
        }
    }

    override fun List<SelectableString>.filterSelection(): List<String> {
        val selected = filter { it.isSelected }
        // With nothing selected every value is accepted
        val itemsToFilter = if (selected.isNotEmpty()) selected else this
        return itemsToFilter.map { it.string }
    }

    override fun getSortedList(loops: List<LoopModel>, sortModel: SortModel): List<LoopModel> {
        return when (sortModel.sortBy) {
            // DEFAULT orders by loopId.
            Sort.DEFAULT -> loops.sortedBy { it.loopId }
            Sort.NAME_ASCENDING ->
                loops.sortedBy { it.nameGivenByUser }
            Sort.NAME_DESCENDING ->
                loops.sortedByDescending { it.nameGivenByUser }
            // sortedBy is stable, so sorting by name first breaks ties by name: two 100 BPM loops
            // named B and A come out as A, then B.
            Sort.BPM_ASCENDING ->
                loops.sortedBy { it.nameGivenByUser }.sortedBy { it.baseBpm }
            Sort.BPM_DESCENDING ->
                loops.sortedBy { it.nameGivenByUser }.sortedByDescending { it.baseBpm }
            Sort.RATING_ASCENDING ->
                loops.sortedBy { it.nameGivenByUser }.sortedBy { it.rating }
            Sort.RATING_DESCENDING ->
                loops.sortedBy { it.nameGivenByUser }.sortedByDescending { it.rating }
        }
    }
    override fun createArr(
        model: ArrangementModel?,
        tempLoopList: MutableList<LoopModel>,
        duration: Long,
        arrName: String,
        useDefaultBpm: Boolean
    ): ArrangementModel {
        return if (model != null) {
            // An existing arrangement is changed in place and keeps its own name. The arrName and
            // useDefaultBpm arguments are not used on this path.
            model.loops = tempLoopList
            model.duration = duration
            if (tempLoopList.isNotEmpty()) {
                // The first picked loop sets the arrangement's measure and base BPM.
                model.measure = tempLoopList[0].measure
                model.baseBpm = tempLoopList[0].baseBpm
                model.currentBpm = model.currentBpm
                model.useDefaultBpm = model.useDefaultBpm

                // These take the maximum and minimum base BPM: for loops at 90, 120 and 100,
                // fastest is 120 and slowest is 90.
                model.fastestBpm = tempLoopList.sortedByDescending { it.baseBpm }[0].baseBpm
                model.slowestBpm = tempLoopList.sortedBy { it.baseBpm }[0].baseBpm
            }
            model
        } else {
            val arr = ArrangementModel(arrName)
            arr.duration = duration
            arr.loops = tempLoopList
            // With an empty list, measure and the BPM fields keep the values set by the
            // ArrangementModel constructor.
            if (tempLoopList.isNotEmpty()) {
                arr.measure = tempLoopList[0].measure
                arr.baseBpm = tempLoopList[0].baseBpm
                // A new arrangement starts at the first loop's base BPM.
                arr.currentBpm = arr.baseBpm
                arr.useDefaultBpm = useDefaultBpm

                arr.fastestBpm = tempLoopList.sortedByDescending { it.baseBpm }[0].baseBpm
                arr.slowestBpm = tempLoopList.sortedBy { it.baseBpm }[0].baseBpm
            }
            arr
        }
    }
}
