/*
 * Pairs a genre name with a color value, both stored as strings.
 */
package pl.weldevo.drumloops.filters.model

import androidx.annotation.Keep

@Keep
data class GenreColor(
    var genre: String,
    var color: String
)
