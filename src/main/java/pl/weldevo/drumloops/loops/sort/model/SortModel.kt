/*
 * Room row for the chosen sort; id 1 is the only row SortDao reads, and sortBy starts at DEFAULT.
 */
package pl.weldevo.drumloops.loops.sort.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity(tableName = "sort")
@Keep
data class SortModel(
    @PrimaryKey
    var id: Int = 1,
    @TypeConverters(TypeEnumConverter::class)
    var sortBy: Sort = Sort.DEFAULT
) {

    fun isDefault() = sortBy == Sort.DEFAULT
}
