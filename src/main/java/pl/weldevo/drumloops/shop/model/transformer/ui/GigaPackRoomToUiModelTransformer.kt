package pl.weldevo.drumloops.shop.model.transformer.ui

import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel

/**
 * isUnprofitable always starts false here, and genres and prices keep their defaults.
 */
class GigaPackRoomToUiModelTransformer : RoomToUiModelTransformer<GigaPackRoomModel, GigaPackUiModel> {
    override fun transform(uiModel: GigaPackRoomModel): GigaPackUiModel {
        // isBought is passed by name so it skips past the genres default.
        return GigaPackUiModel(
            uiModel.id,
            uiModel.version,
            uiModel.sku,
            uiModel.skuFirstOpen,
            uiModel.skuInfo,
            uiModel.packName,
            isBought = uiModel.isBought,
            isUnprofitable = false
        )
    }
}
