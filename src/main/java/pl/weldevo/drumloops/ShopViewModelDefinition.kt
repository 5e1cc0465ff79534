/*
 * Builds ShopViewModel for Koin and passes it the resolved shop repository and FirebaseAnalytics
 * in constructor order.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.shop.viewmodel.ShopViewModel

val shopViewModelDefinition: Definition<ShopViewModel> = {
    ShopViewModel(get<IShopRepository>(), get<FirebaseAnalytics>())
}
