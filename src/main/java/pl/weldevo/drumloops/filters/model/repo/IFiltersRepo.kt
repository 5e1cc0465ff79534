package pl.weldevo.drumloops.filters.model.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor

interface IFiltersRepo {

    fun getLiveFiltersModel(): LiveData<FiltersModel>
    fun getLiveGenreColors(): LiveData<List<GenreColor>>

    /**
     * The lambda returns Unit, so any change must be made by mutating the model it receives.
     */
    suspend fun updateFilters(update: (FiltersModel) -> Unit)
    suspend fun insertFilters(filters: FiltersModel)

}
