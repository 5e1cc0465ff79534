/*
 * Converts a downloaded giga pack into its stored form by copying its ids, both extra skus and the
 * name, and passing false as the last argument.
 */
package pl.weldevo.drumloops.shop.model.transformer

import pl.weldevo.drumloops.shop.model.gson.GigaPackGsonModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel

class GigaPackGsonToRoomModelTransformer : GsonToRoomModelTransformer<GigaPackGsonModel, GigaPackRoomModel> {
    /**
     * Each mega pack entry shrinks to its mpId, in source order, and an empty list stays empty.
     */
    override fun transform(gsonModel: GigaPackGsonModel): GigaPackRoomModel =
        GigaPackRoomModel(
            gsonModel.gpId,
            gsonModel.version,
            gsonModel.sku,
            gsonModel.skuFirstOpen,
            gsonModel.skuInfo,
            gsonModel.packName,
            gsonModel.megaPacksList.map { it.mpId },
            false
        )
}
