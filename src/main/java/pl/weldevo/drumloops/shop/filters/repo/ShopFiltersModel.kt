/*
 * Room entity for the shop filter state: measure, tempo and genre selections, a BPM range, and a
 * check for whether everything is at its default.
 */
package pl.weldevo.drumloops.shop.filters.repo

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import pl.weldevo.drumloops.filters.model.SelectableString

@Entity(tableName = "shopFilters")
@Keep
data class ShopFiltersModel(

    var measure: List<SelectableString>,

    var minBpm : Int = 0,

    var maxBpm : Int = 212,

    var tempo: List<SelectableString>,

    var genre: List<SelectableString>

){
    /**
     * Every instance starts with id 1, so REPLACE inserts keep a single row.
     */
    @PrimaryKey
    var id = 1

    /**
     * True when no item in the three lists has isSelected == true; a null isSelected counts as
     * unselected.
     */
    private fun isListsEmpty() = !measure.mapNotNull { it.isSelected == true }.contains(true) &&
            !tempo.mapNotNull { it.isSelected == true }.contains(true) &&
            !genre.mapNotNull { it.isSelected == true }.contains(true)

    val bmpRange get() = IntRange(minBpm, maxBpm)

    /**
     * For example, min 0 with max 180 is not default, even when nothing is selected.
     */
    val isDefault get() = (minBpm == 0) && (maxBpm == 212) && isListsEmpty()

}
