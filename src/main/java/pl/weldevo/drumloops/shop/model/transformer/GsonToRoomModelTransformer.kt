/*
 * Common contract for turning a parsed model of type G into a stored model of type R.
 */
package pl.weldevo.drumloops.shop.model.transformer

interface GsonToRoomModelTransformer<G, R> {
    fun transform(gsonModel: G): R
}
