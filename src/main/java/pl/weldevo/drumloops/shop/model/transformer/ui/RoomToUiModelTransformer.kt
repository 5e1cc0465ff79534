package pl.weldevo.drumloops.shop.model.transformer.ui

/**
 * roomModel is the stored input of type G, and R is what the shop shows.
 */
interface RoomToUiModelTransformer<G, R> {
    fun transform(roomModel: G): R
}
