/*
 * Kinds of filter an option can belong to; @Keep stops shrinkers renaming them.
 */
package pl.weldevo.drumloops.filters.adapter

import androidx.annotation.Keep

@Keep
enum class StringFilterType {
    MEASURE, TEMPO, GENRE
}
