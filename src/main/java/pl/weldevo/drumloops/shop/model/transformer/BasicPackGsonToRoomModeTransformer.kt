/*
 * Converts a downloaded basic pack into its stored form by copying id, version, sku and name, and
 * passing false as the last argument.
 */
package pl.weldevo.drumloops.shop.model.transformer

import pl.weldevo.drumloops.shop.model.gson.BasicPackGsonModel
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel

class BasicPackGsonToRoomModeTransformer : GsonToRoomModelTransformer<BasicPackGsonModel, BasicPackRoomModel> {
    /**
     * Each loop entry shrinks to its loopId, in source order, and an empty loop list yields an
     * empty id list.
     */
    override fun transform(gsonModel: BasicPackGsonModel): BasicPackRoomModel =
        BasicPackRoomModel(
            gsonModel.id,
            gsonModel.version,
            gsonModel.sku,
            gsonModel.packName,
            gsonModel.loopsList.map { it.loopId },
            false
        )
}
