package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.shop.viewmodel.ShopViewModel

/**
 * Builds a new ShopViewModel per invocation; the lambda parameter is unused.
 */
val shopViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> ShopViewModel = {
    ShopViewModel(a(IShopRepository::class, null, null), a(FirebaseAnalytics::class, null, null))
}
