package pl.weldevo.drumloops.filters.model.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor

interface IFiltersRepo {

    val liveFiltersModel: LiveData<FiltersModel>
    val liveGenreColors: LiveData<List<GenreColor>>

    /**
     * The block returns Unit, so any change must be made by mutating its receiver.
     */
    suspend fun updateFilters(update: FiltersModel.() -> Unit)
    suspend fun insertFilters(filters: FiltersModel)

}
