@file:JvmName("SortAdapterKt")

package pl.weldevo.drumloops.filters.adapter

/**
 * Separates the option label from its direction.
 */
const val ARRAY_ITEM_SURROUNDING = "_"
/**
 * Marks an option as descending.
 */
const val ARRAY_ITEM_DESCENDING = "DESCENDING"
