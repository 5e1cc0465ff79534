/*
 * Display data for a bundle of basic packs.
 */
package pl.weldevo.drumloops.shop.model.ui

data class MegaPackUiModel(
    val id: Int,
    val version: Int,
    val sku: String,
    val packName: String,

    val basicPacks: MutableList<BasicPackUiModel> = ArrayList(),

    val isBought: Boolean = false,
    val price: String = "--,--"
) {
    companion object {
        const val unprofitableBasicPackCount = 2
    }

    fun isUnprofitable(): Boolean {
        // Unprofitable when two or fewer packs remain unbought, e.g. five packs with three bought
        // leaves two.
        return basicPacks.filterNot { it.isBought }.size <= unprofitableBasicPackCount
    }
}
