/*
 * Contract for the shop filters screen model: LiveData of the selectable measure, tempo and genre
 * lists, the BPM bounds and the genre colors, plus calls to change filters and report their use to
 * analytics.
 */
package pl.weldevo.drumloops.shop.filters.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel

interface IShopFiltersViewModel {

    /**
     * Takes a lambda with ShopFiltersModel as its receiver, so callers can set the model's var
     * fields directly.
     */
    fun updateFilters(block: ShopFiltersModel.() -> Unit)
    fun sendOnFiltersUsedEventToAnalytics()

    val measureSelectableStringList : LiveData<List<SelectableString>>
    val tempoSelectableStringList: LiveData<List<SelectableString>>
    val genreSelectableStringList: LiveData<List<SelectableString>>
    val maxBpm: LiveData<Int>
    val minBpm : LiveData<Int>
    val genreColors: LiveData<List<GenreColor>>

    fun changeSelectableStringState(string: SelectableString, type: StringFilterType)
}
