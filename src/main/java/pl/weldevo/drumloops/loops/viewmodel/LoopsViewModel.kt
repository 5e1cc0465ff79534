/*
 * Builds the state of a loop list: it joins the repository's loops with the stored filters into a
 * filtered list, pairs that list with the sort model, and orders lists on request. Play clicks,
 * favourite toggles and stored-copy updates go to the repository and the player. A private
 * currentLoop records the last played loop so that toggling its favourite can also refresh the
 * player notification. checkForDbUpdates imports a newer loop catalogue, merges its distinct
 * measures, genres and tempos into the filters, and only then records the version. Background work
 * runs through launchIO.
 */
package pl.weldevo.drumloops.loops.viewmodel

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.ui.extensions.combineLiveData
import app.ui.extensions.copyLiveData
import app.ui.extensions.launchIO
import app.util.livedata.SingleLiveEvent
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.database.DEFAULT_GENRE_COLOR
import pl.weldevo.drumloops.filters.model.DEFAULT_MAX_BPM
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.utils.ILoopsJsonVersion

class LoopsViewModel(
  private val loopsRepository: ILoopsRepository,
  private val filtersRepo: IFiltersRepo,
  private val loopsPlayer: ILoopsPlayer,
  private val sortRepo: ISortRepository,
  private val firebaseAnalytics: FirebaseAnalytics,
  private val loopsJsonVersion: ILoopsJsonVersion,
  private val shopRepository: IShopRepository,
) : ViewModel(), ILoopsViewModel {

  companion object {
    /**
     * Used only in updateFilters: stored filters whose max BPM is OLD_MAX_BPM are reset to
     * DEFAULT_MAX_BPM when the incoming JSON version is at most this value.
     */
    private const val FOUNDED_BUG_JSON_VERSION = 3
    private const val OLD_MAX_BPM = 200
  }

  /**
   * Genres of the current filters
   */
  override val liveGenres: LiveData<List<SelectableString>> =
    filtersRepo.liveFiltersModel.map { filterModel ->
      filterModel.genre
    }

  /**
   * Progress of the playing loop
   */
  override val playerProgress: LiveData<Float> = loopsPlayer.playerProgressLoop

  /**
   * State of playing/pausing/stopping loops
   */
  override val loopPlayerStateEvents: LiveData<LoopPlayerStateModel> =
    loopsPlayer.loopPlayerStateEvents.copyLiveData()

  /**
   * Current loops taking into account filtering
   */
  private val currentLoops = combineLiveData(
    loopsRepository.allLoops,
    loopsRepository.liveFiltersModel
  ).map {
    // Each step keeps a loop when its flag is off or the loop matches. The BPM range is inclusive,
    // so with maxBpm 120 a loop at 120 stays. For measure, genre and tempo, an empty selection
    // allows every listed value.
    val loopsList = it.first
    val filters = it.second

    loopsList
      .filter { loop ->
        filters.isFavourite.not() || loop.isFavourite
      }
      .filter { loop ->
        filters.isNew.not() || loop.isLatestShopPurchase
      }
      .filter { loop ->
        filters.minBpm <= loop.baseBpm && loop.baseBpm <= filters.maxBpm
      }
      .filter(filters.measure) { loop ->
        loop.measure
      }
      .filter(filters.genre) { loop ->
        loop.genre
      }
      .filter(filters.tempo) { loop ->
        loop.tempo
      }
      .filter { loop ->
        (!filters.isShop) || loop.isFromShopPurchase
      }
  }

  /**
   * Return list of all loops ignoring any filters
   */
  override val allLoops = loopsRepository.allLoops

  /**
   * Current loops paired with the sort model
   */
  override val sortedList = combineLiveData(currentLoops, sortRepo.sortModel)

  /**
   * Emitted only when the player's playStopClick returns true.
   */
  override val onPlayLoopClick: SingleLiveEvent<LoopModel> = SingleLiveEvent()

  override val lastPlayingLoopModel: LiveData<LoopModel> =
    loopsRepository.getLastPlayingLoopModel()
  /**
   * Filled from the repository in the background by init, so it can still be null just after
   * construction. changeFavourite compares it with the toggled loop.
   */
  private var currentLoop: LoopModel? = null

  init {
    launchIO {
      currentLoop = loopsRepository.getCurrentLoop()
    }
  }

  override fun updateLastPlayingLoopJustForViewModel(currentLoop: LoopModel?) {
    this.currentLoop = currentLoop
  }

  override fun getSortedList(loops: List<LoopModel>, sortModel: SortModel): List<LoopModel> {
    return when (sortModel.sortBy) {
      // In the BPM and rating cases the list is sorted by user name first. Both sorts are stable,
      // so loops that tie keep the name order: two loops at 90 BPM named "B" and "A" come out as
      // A, B.
      Sort.DEFAULT -> loops.sortedBy { loop -> loop.loopId }
      Sort.NAME_ASCENDING -> loops.sortedBy { loop -> loop.nameGivenByUser }
      Sort.NAME_DESCENDING -> loops.sortedByDescending { loop -> loop.nameGivenByUser }
      Sort.BPM_ASCENDING -> loops
        .sortedBy { loop -> loop.nameGivenByUser }
        .sortedBy { loop -> loop.baseBpm }
      Sort.BPM_DESCENDING -> loops
        .sortedBy { loop -> loop.nameGivenByUser }
        .sortedByDescending { loop -> loop.baseBpm }
      Sort.RATING_ASCENDING -> loops
        .sortedBy { loop -> loop.nameGivenByUser }
        .sortedBy { loop -> loop.rating }
      Sort.RATING_DESCENDING -> loops
        .sortedBy { loop -> loop.nameGivenByUser }
        .sortedByDescending { loop -> loop.rating }
    }
  }

  private fun getSelectableStrings(strings: List<String>): List<SelectableString> {
    return strings.map { string ->
      SelectableString(string, false)
    }
  }

  /**
   * The existing list comes first, and distinctBy keeps the first occurrence, so entries already
   * present keep their selection. With "Rock" selected and new strings ["Rock", "Jazz"], the
   * result is Jazz (unselected) and Rock (selected), sorted by string.
   */
  private fun mergeStrings(
    list: List<SelectableString>,
    strings: List<String>,
    ascending: Boolean,
  ): List<SelectableString> {
    val mergedList = mutableListOf<SelectableString>()
    val selectableStrings = getSelectableStrings(strings)
    val allStrings = list + selectableStrings
    mergedList.addAll(
      allStrings.distinctBy { selectableString -> selectableString.string }.let { list ->
        if (ascending) {
          list.sortedBy { stringToOrder ->
            stringToOrder.string
          }
        } else {
          list.sortedByDescending { stringToOrder ->
            stringToOrder.string
          }
        }
      }
    )
    return mergedList
  }

  /**
   * Reports the favourite change of a loop to analytics
   */
  private fun sendInfoToAnalytics(model: LoopModel) {
    // The bundle carries the loop's id, name and favourite state under the CONTENT_TYPE tag.
    val bundle = bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to "loop_favourite_adapter").apply {
      putLong(FirebaseAnalytics.Param.ITEM_ID, model.id)
      putString(FirebaseAnalytics.Param.ITEM_NAME, model.name)
      putBoolean("value", model.isFavourite)
    }

    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle)
  }

  /**
   * Updates the stored copy of the loop.
   */
  override fun updateInDb(loop: LoopModel) {
    updateCopyInDb(loop)
  }

  private fun updateCopyInDb(loop: LoopModel) {
    launchIO {
      // The loop is changed in place before saving: a current BPM equal to the base BPM switches
      // it back to the default BPM.
      if (loop.currentBpm == loop.baseBpm) {
        loop.useDefaultBpm = true
      }
      loopsRepository.updateCopy(loop)
    }
  }

  /**
   * currentLoop is set at once, while the repository save runs in the background.
   */
  override fun playStopClick(loop: LoopModel) {
    currentLoop = loop
    launchIO {
      loopsRepository.saveCurrentLoop(loop)
    }

    if (loopsPlayer.playStopClick(loop)) {
      onPlayLoopClick.value = loop
    }
  }

  override fun changeFavourite(loop: LoopModel) {
    // The toggle is made on a copy, which replaces the last-playing loop when it is the one toggled.
    val copyModel = loop.copy().apply {
      isFavourite = isFavourite.not()
    }
    updateInDb(copyModel)
    // Only when the last played loop equals the loop as it was before the toggle are the
    // notification and currentLoop updated with the copy.
    if (currentLoop == loop) {
      loopsPlayer.updateCurrentLoopForNotification(copyModel)
      updateLastPlayingLoopJustForViewModel(copyModel)
    }
    // The "value" parameter carries the favourite state after the toggle.
    sendInfoToAnalytics(copyModel)
  }

  override fun checkForDbUpdates(
    currentJsonVersion: Int?,
    loops: List<LoopModel>?,
    genreColors: Map<String, String>?,
    currentLoopList: List<LoopModel>,
  ) {
    launchIO {
      // Import runs only when all three arguments are non-null, both collections are non-empty,
      // and the stored version is missing or lower. A stored 4 with an incoming 5 imports; a
      // stored 5 with an incoming 5 does nothing.
      if (
        currentJsonVersion != null &&
        loops != null &&
        genreColors != null &&
        loopsJsonVersion.getLastVersion()?.lastJsonVersion.let { lastJsonVersion ->
          lastJsonVersion == null || lastJsonVersion < currentJsonVersion
        } &&
        loops.isNotEmpty() &&
        genreColors.isNotEmpty()
      ) {
        // Each incoming loop is changed in place: the user name and current BPM are reset to the
        // catalogue values, the genre color falls back to DEFAULT_GENRE_COLOR, and isBought is
        // true only for paymentType "FREE".
        loops.forEach { oldLoop ->
          oldLoop.nameGivenByUser = oldLoop.name
          oldLoop.currentBpm = oldLoop.baseBpm
          oldLoop.useDefaultBpm = true
          oldLoop.genreColor = genreColors[oldLoop.genre] ?: DEFAULT_GENRE_COLOR
          oldLoop.isBought = oldLoop.paymentType == "FREE"
        }
        loopsRepository.insertNewLoops(loops)
        if (!updateFilters(currentJsonVersion)) return@launchIO
        // The version is stored last, so if an earlier step throws or the filters are not merged
        // yet, the same import is attempted again on the next check.
        loopsJsonVersion.updateLoopJsonVersion(currentJsonVersion)
      }
    }
  }

  private suspend fun updateFilters(currentJsonVersion: Int): Boolean {
    // Without a current filters value nothing is merged or inserted, and false tells the caller.
    val filtersNew = filtersRepo.liveFiltersModel.value?.copy() ?: return false

    // Measures and genres are merged ascending, tempos descending.
    filtersNew.apply {
      measure =
        mergeStrings(measure, loopsRepository.getDistinctMeasures(), true)
      genre =
        mergeStrings(genre, loopsRepository.getDistinctGenre(), true)
      tempo =
        mergeStrings(tempo, loopsRepository.getDistinctTempos(), false)

      // filters saved by older JSON versions may still carry the old max BPM
      if (this.maxBpm == OLD_MAX_BPM && (currentJsonVersion <= FOUNDED_BUG_JSON_VERSION)
      ) {
        // For example, maxBpm 200 with incoming version 3 is reset, while with version 4 it is
        // kept.
        this.maxBpm = DEFAULT_MAX_BPM
      }
    }

    filtersRepo.insertFilters(filtersNew)
    return true
  }

  /**
   * The selection is turned into strings again for every loop, and a loop is kept only when its
   * chosen value is among them.
   */
  override fun List<LoopModel>.filter(
    selections: List<SelectableString>,
    valueToCheck: (LoopModel) -> String,
  ): List<LoopModel> {
    return this.filter { loopModel ->
      selections.filterSelection().contains(valueToCheck.invoke(loopModel))
    }
  }

  override fun List<SelectableString>.filterSelection(): List<String> {
    // When nothing is selected, all strings count as selected: with none of ["4/4", "3/4"]
    // selected, both are returned.
    val selection = this.filter { selectableString -> selectableString.isSelected }
      .takeIf { partialSelection -> partialSelection.isNotEmpty() } ?: this
    return selection.map { selectableString -> selectableString.string }
  }

  /**
   * Last bought shop loop
   */
  override fun latestShopBoughtItem(): LiveData<LoopModel?> {
    // Each call returns a new LiveData and fills it once from the background.
    val liveData = MutableLiveData<LoopModel?>()
    launchIO {
      val allBoughtLoops = shopRepository.getAllShopLoops().filter { loop -> loop.isBought }

      // Sorted ascending by purchase date, so the last element holds the latest date. The loop
      // takes the first loop that has that date. Because the sort is stable, ties go to the
      // earliest in repository order. With no bought loops, null is posted.
      allBoughtLoops.sortedBy { it.dateOfPurchase }.let { allBoughtLoopsSorted ->
        var loopWithLastDate: LoopModel? = null
        for (loop in allBoughtLoopsSorted) {
          if (allBoughtLoopsSorted.last().dateOfPurchase == loop.dateOfPurchase) {
            loopWithLastDate = loop
            break
          }
        }
        liveData.postValue(loopWithLastDate)
      }
    }
    return liveData
  }
}
