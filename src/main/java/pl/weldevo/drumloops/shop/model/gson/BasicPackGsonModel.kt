/*
 * Basic pack as a data class: id, version, SKU, name and its loops, with loopsList defaulting to a
 * new empty ArrayList.
 */
package pl.weldevo.drumloops.shop.model.gson

import pl.weldevo.drumloops.loops.model.LoopModel

data class BasicPackGsonModel(val id : Int,
                              val version : Int,
                              val sku: String,
                              val packName : String,
                              val loopsList: List<LoopModel> = ArrayList())
