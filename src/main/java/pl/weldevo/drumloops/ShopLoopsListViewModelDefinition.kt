/*
 * Builds ShopLoopsListViewModel for Koin from six resolved dependencies: three pack transformers,
 * the loop player, the shop repository and the shop filters repository.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.loops.viewmodel.ShopLoopsListViewModel
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer

/**
 * The three transformers are requested by concrete class rather than by interface, so each of
 * those classes must itself be registered in Koin for resolution to succeed.
 */
val shopLoopsListViewModelDefinition: Definition<ShopLoopsListViewModel> = {
    ShopLoopsListViewModel(
        get<BasicPackRoomToUiModelTransformer>(),
        get<MegaPackRoomToUiModelTransformer>(),
        get<GigaPackRoomToUiModelTransformer>(),
        get<ILoopsPlayer>(),
        get<IShopRepository>(),
        get<IShopFiltersRepository>()
    )
}
