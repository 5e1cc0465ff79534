package pl.weldevo.drumloops

import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.loops.viewmodel.ShopLoopsListViewModel
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer

/**
 * Builds a new ShopLoopsListViewModel per invocation. The three pack transformers, player, shop
 * repository and shop filters repository bind by position, so they must keep constructor order.
 */
val shopLoopsListViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> ShopLoopsListViewModel = {
    ShopLoopsListViewModel(
        a(BasicPackRoomToUiModelTransformer::class, null, null),
        a(MegaPackRoomToUiModelTransformer::class, null, null),
        a(GigaPackRoomToUiModelTransformer::class, null, null),
        a(ILoopsPlayer::class, null, null),
        a(IShopRepository::class, null, null),
        a(IShopFiltersRepository::class, null, null)
    )
}
