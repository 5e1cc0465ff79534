package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.filters.viewmodel.FiltersViewModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository

/**
 * Builds a new FiltersViewModel per invocation; its three positional arguments must keep
 * constructor order.
 */
val filtersViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> FiltersViewModel = {
    FiltersViewModel(
        get(IFiltersRepo::class, null, null),
        get(ISortRepository::class, null, null),
        get(FirebaseAnalytics::class, null, null)
    )
}
