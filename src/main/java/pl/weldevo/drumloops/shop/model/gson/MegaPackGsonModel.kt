/*
 * Middle pack tier grouping basic packs under one SKU, with basicPacksList defaulting to empty.
 */
package pl.weldevo.drumloops.shop.model.gson

data class MegaPackGsonModel(val mpId : Int,
                             val version : Int,
                             val sku: String,
                             val packName : String,
                             val basicPacksList: List<BasicPackGsonModel> = ArrayList())
