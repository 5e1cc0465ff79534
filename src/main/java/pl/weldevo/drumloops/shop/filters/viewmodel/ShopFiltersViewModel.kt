/*
 * Exposes the shop's loop filters to the UI as LiveData and sends user edits back to the filters
 * repository. The bpm range and the measure, genre and tempo lists are each mapped from the
 * repository's live filters model, so every repository update reaches observers. Genre colours are
 * fetched once, when the view model is created. All writes run inside launchIO blocks through
 * updateShopFilters, and one method logs a filters-used analytics event.
 */
package pl.weldevo.drumloops.shop.filters.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.ui.extensions.launchIO
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.filters.adapter.StringFilterType
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel

class ShopFiltersViewModel(private val shopFiltersRepo: IShopFiltersRepository, private val firebaseAnalytics: FirebaseAnalytics) : ViewModel(), IShopFiltersViewModel {

    private val _genreColors = MutableLiveData<List<GenreColor>>()

    /**
     * Each property asks the repository for its live model and maps one field from it; a mapped
     * value is recomputed whenever that source emits.
     */
    override val minBpm = shopFiltersRepo.getShopLiveFiltersModel().map { it.minBpm }
    override val maxBpm = shopFiltersRepo.getShopLiveFiltersModel().map { it.maxBpm }
    override val measureSelectableStringList: LiveData<List<SelectableString>> = shopFiltersRepo.getShopLiveFiltersModel().map { it.measure }
    override val genreSelectableStringList: LiveData<List<SelectableString>> = shopFiltersRepo.getShopLiveFiltersModel().map { it.genre }
    override val tempoSelectableStringList: LiveData<List<SelectableString>> = shopFiltersRepo.getShopLiveFiltersModel().map { it.tempo }
    override val genreColors: LiveData<List<GenreColor>>
        get() = _genreColors

    init {
        launchIO {
            // postValue is used because this runs inside a launchIO block, which may be off the
            // main thread; setValue may only be called on the main thread.
            _genreColors.postValue(shopFiltersRepo.getShopGenreColors())
        }
    }

    // Toggles the selection of the stored filter entry whose text matches the given one.
    override fun changeSelectableStringState(selectableString: SelectableString, filterType: StringFilterType) {
        launchIO {
            when (filterType) {
                StringFilterType.MEASURE -> shopFiltersRepo.updateShopFilters {
                    // Matching is by text only, and find takes the first match. With no match,
                    // apply is skipped and nothing changes. For example, a selected "4/4" entry
                    // becomes unselected.
                    measure.find { string -> string.string == selectableString.string }?.apply {
                        isSelected = isSelected.not()
                    }
                }
                StringFilterType.TEMPO -> shopFiltersRepo.updateShopFilters {
                    tempo.find { tempo -> tempo.string == selectableString.string }?.apply {
                        isSelected = isSelected.not()
                    }
                }
                StringFilterType.GENRE -> shopFiltersRepo.updateShopFilters {
                    genre.find { genre -> genre.string == selectableString.string }?.apply {
                        isSelected = isSelected.not()
                    }
                }
            }
        }
    }

    override fun sendOnFiltersUsedEventToAnalytics() {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.QUANTITY, "Shop filters was used")
        // Logged under the "shop_item" event name, with a fixed message in the quantity parameter.
        firebaseAnalytics.logEvent("shop_item", bundle)
    }

    /**
     * The caller's lambda receives the model from the repository and changes it in place; it runs
     * inside launchIO.
     */
    override fun updateFilters(function: (ShopFiltersModel) -> Unit) {
        launchIO {
            shopFiltersRepo.updateShopFilters(function)
        }
    }

}
