package pl.weldevo.drumloops.shop.model.transformer.ui

/**
 * uiModel is the stored input of type G, and R is what the shop shows.
 */
interface RoomToUiModelTransformer<G, R> {
    fun transform(uiModel: G): R
}
