/*
 * Pairs an option label with a mutable flag marking it as selected.
 */
package pl.weldevo.drumloops.filters.model

import androidx.annotation.Keep

@Keep
data class SelectableString(
    val string: String,
    var isSelected: Boolean
)
