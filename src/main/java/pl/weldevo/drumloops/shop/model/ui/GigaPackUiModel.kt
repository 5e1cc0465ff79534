/*
 * Holds what the shop shows for one giga pack: identity and sku fields, genre counts, purchase
 * flags, current and old price texts and a sale note.
 */
package pl.weldevo.drumloops.shop.model.ui

/**
 * Both price texts default to the placeholder "--,--", and the sale note defaults to empty.
 */
data class GigaPackUiModel(val id: Int,
                           val version: Int,
                           val sku: String,
                           val skuFirstOpen: String,
                           val skuInfo: String,
                           val packName: String,
                           val genres: Map<String, Int> = emptyMap(),
                           val isBought: Boolean = false,
                           val isAllLoopAvailable: Boolean = true,
                           val isUnprofitable: Boolean = false,
                           val price: String = "--,--",
                           val oldPrice: String = "--,--",
                           val saleDescription: String = "") {
    companion object {
        /**
         * A constant of 3, readable without an instance, that nothing in this class itself reads.
         */
        const val unprofitableBasicPackCount = 3
    }
}
