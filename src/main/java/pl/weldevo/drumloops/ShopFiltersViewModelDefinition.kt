package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.filters.viewmodel.ShopFiltersViewModel

/**
 * Builds a new ShopFiltersViewModel per invocation from two positional arguments in constructor
 * order.
 */
val shopFiltersViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> ShopFiltersViewModel = {
    ShopFiltersViewModel(get(IShopFiltersRepository::class, null, null), get(FirebaseAnalytics::class, null, null))
}
