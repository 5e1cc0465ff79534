/*
 * Builds ShopFiltersViewModel for Koin from the shop filters repository and FirebaseAnalytics,
 * both resolved from the container.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.filters.viewmodel.ShopFiltersViewModel

val shopFiltersViewModelDefinition: Definition<ShopFiltersViewModel> = {
    ShopFiltersViewModel(get<IShopFiltersRepository>(), get<FirebaseAnalytics>())
}
