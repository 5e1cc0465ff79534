/*
 * Holds one SKU's stored details, where only sku and isNoAds are non-null, and derives a decimal
 * price from the micros.
 */
package app.billing.result

data class WeldevoSkuDetails(
    val sku: String,
    val type: String?,
    val isNoAds: Boolean,
    val price: String?,
    val priceAmountMicros: Long?,
    val priceCurrencyCode: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
) {
    /** Price in currency units (micros divided by one million), or null if it cannot be computed. */
    val priceAmount: Double?
        get() = try {
            // Example: 4990000 becomes "4.990000", which parses as 4.99. A null value throws here
            // and yields null.
            val text = StringBuilder(priceAmountMicros!!.toString())
                .insert(priceAmountMicros.toString().length - 6, ".")
                .toString()
            text.toDouble()
        } catch (e: Exception) {
            null
        }

    /**
     * Prints every constructor field; the derived priceAmount is left out.
     */
    override fun toString(): String =
        "WeldevoSkuDetails(sku=$sku, type=$type, isNoAds=$isNoAds, price=$price, priceAmountMicros=$priceAmountMicros, priceCurrencyCode=$priceCurrencyCode, title=$title, description=$description, originalJson=$originalJson)"
}
