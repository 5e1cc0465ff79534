/*
 * Holds the chosen loop filters; isDefault reports whether any choice differs from the defaults.
 */
package pl.weldevo.drumloops.filters.model

import androidx.annotation.Keep

const val DEFAULT_MAX_BPM = 212
const val DEFAULT_MIN_BPM = 0

@Keep
data class FiltersModel(
    var measure: List<SelectableString> = emptyList(),
    var minBpm: Int = DEFAULT_MIN_BPM,
    var maxBpm: Int = DEFAULT_MAX_BPM,
    var tempo: List<SelectableString> = emptyList(),
    var genre: List<SelectableString> = emptyList(),
    var isFavourite: Boolean = false,
    var isNew: Boolean = false,
    var isShop: Boolean = false
) {
    var id: Int = 1

    /**
     * True only if no item in measure, tempo or genre is selected; empty lists pass.
     */
    private fun isListsEmpty(): Boolean {
        return measure.all { !it.isSelected }
                && tempo.all { !it.isSelected }
                && genre.all { !it.isSelected }
    }

    /**
     * Ignores id; any selection, changed bpm bound or set flag makes this false.
     */
    fun isDefault(): Boolean {
        return minBpm == DEFAULT_MIN_BPM
                && maxBpm == DEFAULT_MAX_BPM
                && !isFavourite
                && isListsEmpty()
                && !isNew
                && !isShop
    }
}
