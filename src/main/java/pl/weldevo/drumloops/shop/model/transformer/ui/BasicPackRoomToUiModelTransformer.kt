/*
 * Builds the shop display model of a basic pack from its stored form, copying id, version, sku,
 * name and the bought flag.
 */
package pl.weldevo.drumloops.shop.model.transformer.ui

import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel

class BasicPackRoomToUiModelTransformer : RoomToUiModelTransformer<BasicPackRoomModel, BasicPackUiModel> {
    /**
     * Loops stay an empty list and price stays the placeholder default until set elsewhere.
     */
    override fun transform(roomModel: BasicPackRoomModel) =
        BasicPackUiModel(roomModel.id, roomModel.version, roomModel.sku, roomModel.packName, isBought = roomModel.isBought)
}
