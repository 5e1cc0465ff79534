/*
 * Builds the shop display model of a giga pack from its stored form, copying ids, skus, name and
 * the bought flag.
 */
package pl.weldevo.drumloops.shop.model.transformer.ui

import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel

class GigaPackRoomToUiModelTransformer : RoomToUiModelTransformer<GigaPackRoomModel, GigaPackUiModel> {
    override fun transform(roomModel: GigaPackRoomModel): GigaPackUiModel {
        // isUnprofitable is always false here, while genres, isAllLoopAvailable, both prices and
        // saleDescription keep their defaults.
        return GigaPackUiModel(
            roomModel.id,
            roomModel.version,
            roomModel.sku,
            roomModel.skuFirstOpen,
            roomModel.skuInfo,
            roomModel.packName,
            isBought = roomModel.isBought,
            isUnprofitable = false
        )
    }
}
