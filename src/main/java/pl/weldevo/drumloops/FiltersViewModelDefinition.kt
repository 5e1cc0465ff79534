/*
 * Builds FiltersViewModel for Koin from the filters repository, the sort repository and
 * FirebaseAnalytics, all resolved from the container.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.filters.viewmodel.FiltersViewModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository

/**
 * Each get resolves by its explicit type argument.
 */
val filtersViewModelDefinition: Definition<FiltersViewModel> = {
    FiltersViewModel(
        get<IFiltersRepo>(),
        get<ISortRepository>(),
        get<FirebaseAnalytics>()
    )
}
