package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.filters.viewmodel.FiltersViewModel
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository

/**
 * Builds a new FiltersViewModel per invocation; its three positional arguments must keep
 * constructor order.
 */
val filtersViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> FiltersViewModel = {
    FiltersViewModel(
        a(IFiltersRepo::class, null, null),
        a(ISortRepository::class, null, null),
        a(FirebaseAnalytics::class, null, null)
    )
}
