/*
 * Top pack tier, nesting mega packs that nest basic packs. It carries a main SKU plus skuFirstOpen
 * and skuInfo strings.
 */
package pl.weldevo.drumloops.shop.model.gson

data class GigaPackGsonModel(val gpId : Int,
                             val version : Int,
                             val sku: String,
                             val skuFirstOpen: String,
                             val skuInfo: String,
                             val packName : String,
                             val megaPacksList: List<MegaPackGsonModel> = ArrayList())
