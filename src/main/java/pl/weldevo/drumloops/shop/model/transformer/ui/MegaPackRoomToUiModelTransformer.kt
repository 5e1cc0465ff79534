/*
 * Builds the shop display model of a mega pack from its stored form, copying id, version, sku,
 * name and the bought flag.
 */
package pl.weldevo.drumloops.shop.model.transformer.ui

import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

class MegaPackRoomToUiModelTransformer : RoomToUiModelTransformer<MegaPackRoomModel, MegaPackUiModel> {
    override fun transform(roomModel: MegaPackRoomModel): MegaPackUiModel {
        // Price keeps its placeholder default until another step sets it.
        return MegaPackUiModel(roomModel.id, roomModel.version, roomModel.sku, roomModel.packName, isBought = roomModel.isBought)
    }
}
