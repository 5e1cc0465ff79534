package pl.weldevo.drumloops.shop.model.transformer.ui

import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

/**
 * Only these fields are set, and the rest keep the UI model's defaults.
 */
class MegaPackRoomToUiModelTransformer : RoomToUiModelTransformer<MegaPackRoomModel, MegaPackUiModel> {
    override fun transform(uiModel: MegaPackRoomModel): MegaPackUiModel {
        return MegaPackUiModel(uiModel.id, uiModel.version, uiModel.sku, uiModel.packName, isBought = uiModel.isBought)
    }
}
