/*
 * Builds ShopPackViewModel for Koin from the three pack transformers, the shop repository and
 * FirebaseAnalytics, all resolved from the container.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.shop.pack.viewmodel.ShopPackViewModel

/**
 * The transformers are looked up by concrete class and passed in the order basic, mega, giga,
 * which must match the constructor.
 */
val shopPackViewModelDefinition: Definition<ShopPackViewModel> = {
    ShopPackViewModel(
        get<BasicPackRoomToUiModelTransformer>(),
        get<MegaPackRoomToUiModelTransformer>(),
        get<GigaPackRoomToUiModelTransformer>(),
        get<IShopRepository>(),
        get<FirebaseAnalytics>()

    )
}
