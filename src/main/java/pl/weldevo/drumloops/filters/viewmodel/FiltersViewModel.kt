/*
 * Exposes filter and sort state to the UI as LiveData and sends user actions back to the filters
 * and sort repositories. Every filter field below is a projection of the single liveFiltersModel,
 * so one repository update refreshes all of them at once. Each action method runs its work inside
 * launchIO, and the repositories then push the changed models back out through these LiveData
 * streams.
 */
package pl.weldevo.drumloops.filters.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.ui.extensions.launchIO
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository

class FiltersViewModel(
    private val filtersRepo: IFiltersRepo,
    private val sortRepo: ISortRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), IFiltersViewModel {

    override val genreColors: LiveData<List<GenreColor>> =
        filtersRepo.liveGenreColors

    /**
     * Each mapped field is recomputed whenever liveFiltersModel emits, so none of them holds
     * separate state.
     */
    override val minBpm: LiveData<Int> =
        filtersRepo.liveFiltersModel.map { it.minBpm }

    override val maxBpm: LiveData<Int> =
        filtersRepo.liveFiltersModel.map { it.maxBpm }

    override val isFavouriteOnlySelected: LiveData<Boolean> =
        filtersRepo.liveFiltersModel.map { it.isFavourite }

    override val isNewOnlySelected: LiveData<Boolean> =
        filtersRepo.liveFiltersModel.map { it.isNew }

    override val isShopOnlySelected: LiveData<Boolean> =
        filtersRepo.liveFiltersModel.map { it.isShop }

    override val measureSelectableStringList: LiveData<List<SelectableString>> =
        filtersRepo.liveFiltersModel.map { it.measure }

    override val genreSelectableStringList: LiveData<List<SelectableString>> =
        filtersRepo.liveFiltersModel.map { it.genre }

    override val tempoSelectableStringList: LiveData<List<SelectableString>> =
        filtersRepo.liveFiltersModel.map { it.tempo }

    override val sortModel: LiveData<SortModel> =
        sortRepo.sortModel

    /**
     * The entry is found by its string value and its isSelected flag is flipped inside the
     * repository's update. If no entry has that string, the model is left unchanged.
     */
    override fun changeSelectableStringState(selectableString: SelectableString, filterType: StringFilterType) {
        launchIO {
            when (filterType) {
                StringFilterType.GENRE -> filtersRepo.updateFilters {
                    genre.find { it.string == selectableString.string }?.let { it.isSelected = !it.isSelected }
                }
                StringFilterType.MEASURE -> filtersRepo.updateFilters {
                    measure.find { it.string == selectableString.string }?.let { it.isSelected = !it.isSelected }
                }
                StringFilterType.TEMPO -> filtersRepo.updateFilters {
                    tempo.find { it.string == selectableString.string }?.let { it.isSelected = !it.isSelected }
                }
            }
        }
    }

    override fun sendOnSortClickToAnalytics(selectableString: SelectableString) {
        launchIO {
            val sortBundle = Bundle()
            // Sort.valueOf throws IllegalArgumentException unless the string is the exact name of
            // a Sort constant. For example, "BPM_DESCENDING" becomes "Sort by bpm", because
            // ascending and descending share one label.
            val sortString: String = when (Sort.valueOf(selectableString.string)) {
                Sort.DEFAULT -> "Sort by default"
                Sort.NAME_ASCENDING, Sort.NAME_DESCENDING -> "Sort by name"
                Sort.BPM_ASCENDING, Sort.BPM_DESCENDING -> "Sort by bpm"
                Sort.RATING_ASCENDING, Sort.RATING_DESCENDING -> "Sort by rating"
            }
            // The label is logged under the QUANTITY parameter of the "sort_item" event.
            sortBundle.putString(FirebaseAnalytics.Param.QUANTITY, sortString)
            firebaseAnalytics.logEvent("sort_item", sortBundle)
        }
    }

    /**
     * The lambda runs with the repository's FiltersModel as its receiver, on the same background
     * path as the toggles above.
     */
    override fun updateFilters(function: FiltersModel.() -> Unit) {
        launchIO {
            filtersRepo.updateFilters(function)
        }
    }

    override fun updateSortModel(selectableString: SelectableString) {
        launchIO {
            // This has the same valueOf precondition as the analytics method, so an unknown string
            // throws here too.
            val sortModel = SortModel(sortBy = Sort.valueOf(selectableString.string))
            // Clicking the already selected sort option resets it to the default order
            if (selectableString.isSelected) {
                // isSelected holds the state before the click. For example, clicking an already
                // selected NAME_ASCENDING stores DEFAULT.
                sortModel.sortBy = Sort.DEFAULT
            }
            sortRepo.updateSortModel(sortModel)
        }
    }

}
