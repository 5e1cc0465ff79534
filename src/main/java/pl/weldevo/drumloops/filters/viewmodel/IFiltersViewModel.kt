/*
 * Defines what a filters screen observes and what it can call: LiveData for the bpm range, the
 * genre, tempo and measure selectable-string lists, genre colors, sort model and the shop, new and
 * favourite toggles, plus methods that change filters, toggle list items and change sorting.
 */
package pl.weldevo.drumloops.filters.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.sort.model.SortModel

interface IFiltersViewModel {

    val maxBpm: LiveData<Int>

    val minBpm: LiveData<Int>

    val genreSelectableStringList: LiveData<List<SelectableString>>
    val tempoSelectableStringList: LiveData<List<SelectableString>>
    val measureSelectableStringList: LiveData<List<SelectableString>>
    val genreColors: LiveData<List<GenreColor>>

    val sortModel: LiveData<SortModel>
    val isShopOnlySelected: LiveData<Boolean>
    val isNewOnlySelected: LiveData<Boolean>

    val isFavouriteOnlySelected: LiveData<Boolean>

    /**
     * Unlike IFiltersRepo.updateFilters, this is not a suspend function, so callers need no
     * coroutine; the block still acts only by mutating its FiltersModel receiver.
     */
    fun updateFilters(updateFilters: FiltersModel.() -> Unit)
    /**
     * filterType says which filter list the toggled string belongs to.
     */
    fun changeSelectableStringState(selectableString: SelectableString, filterType: StringFilterType)

    fun updateSortModel(selectableString: SelectableString)

    fun sendOnSortClickToAnalytics(selectableString: SelectableString)
}
