/*
 * Converts a downloaded mega pack into its stored form by copying id, version, sku and name, and
 * passing false as the last argument.
 */
package pl.weldevo.drumloops.shop.model.transformer

import pl.weldevo.drumloops.shop.model.gson.MegaPackGsonModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel

class MegaPackGsonToRoomModelTransformer : GsonToRoomModelTransformer<MegaPackGsonModel, MegaPackRoomModel> {
    /**
     * Each basic pack entry shrinks to its id, in source order, and an empty list stays empty.
     */
    override fun transform(gsonModel: MegaPackGsonModel): MegaPackRoomModel =
        MegaPackRoomModel(
            gsonModel.mpId,
            gsonModel.version,
            gsonModel.sku,
            gsonModel.packName,
            gsonModel.basicPacksList.map { it.id },
            false
        )
}
