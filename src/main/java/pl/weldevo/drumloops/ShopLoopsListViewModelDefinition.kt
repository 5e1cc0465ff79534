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
val shopLoopsListViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> ShopLoopsListViewModel = {
    ShopLoopsListViewModel(
        get(BasicPackRoomToUiModelTransformer::class, null, null),
        get(MegaPackRoomToUiModelTransformer::class, null, null),
        get(GigaPackRoomToUiModelTransformer::class, null, null),
        get(ILoopsPlayer::class, null, null),
        get(IShopRepository::class, null, null),
        get(IShopFiltersRepository::class, null, null)
    )
}
