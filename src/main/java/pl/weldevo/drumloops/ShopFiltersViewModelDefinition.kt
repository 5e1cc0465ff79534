package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.filters.viewmodel.ShopFiltersViewModel

/**
 * Builds a new ShopFiltersViewModel per invocation from two positional arguments in constructor
 * order.
 */
val shopFiltersViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> ShopFiltersViewModel = {
    ShopFiltersViewModel(a(IShopFiltersRepository::class, null, null), a(FirebaseAnalytics::class, null, null))
}
