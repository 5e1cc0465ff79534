package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.shop.viewmodel.ShopViewModel

/**
 * Builds a new ShopViewModel per invocation; the lambda parameter is unused.
 */
val shopViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> ShopViewModel = {
    ShopViewModel(get(IShopRepository::class, null, null), get(FirebaseAnalytics::class, null, null))
}
