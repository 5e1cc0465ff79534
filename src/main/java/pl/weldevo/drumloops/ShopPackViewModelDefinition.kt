package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.shop.pack.viewmodel.ShopPackViewModel

/**
 * Builds a new ShopPackViewModel per invocation. Arguments bind by position, so the Basic, Mega
 * and Giga transformers must stay in constructor order. The lambda parameter is unused.
 */
val shopPackViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> ShopPackViewModel = {
    ShopPackViewModel(
        a(BasicPackRoomToUiModelTransformer::class, null, null),
        a(MegaPackRoomToUiModelTransformer::class, null, null),
        a(GigaPackRoomToUiModelTransformer::class, null, null),
        a(IShopRepository::class, null, null),
        a(FirebaseAnalytics::class, null, null)

    )
}
