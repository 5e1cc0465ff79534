/*
 * Holds what the shop shows for one basic pack: identity fields, its loops, the bought flag and a
 * price text.
 */
package pl.weldevo.drumloops.shop.model.ui

import pl.weldevo.drumloops.loops.model.LoopModel

/**
 * The price defaults to the placeholder text "--,--" until a real price is set.
 */
data class BasicPackUiModel(
        val id: Int,
        val version: Int,
        val sku: String,
        val packName: String,
        val loops: List<LoopModel> = mutableListOf(),
        val isBought: Boolean = false,
        val price: String = "--,--"
)
