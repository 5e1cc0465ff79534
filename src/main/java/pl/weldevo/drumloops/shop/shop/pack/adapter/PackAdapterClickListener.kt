/*
 * Pack rows report buy taps here with the SKU, leaving purchase handling to the implementer.
 */
package pl.weldevo.drumloops.shop.shop.pack.adapter

/** Buy buttons of the pack rows. */
interface PackAdapterClickListener {
    fun onBuyButtonClick(sku: String)

    /** A pack on sale: the first-open SKU is bought while the first-open sale lasts. */
    fun onSaleBuyButtonClick(sku: String, skuFirstOpen: String)
}
