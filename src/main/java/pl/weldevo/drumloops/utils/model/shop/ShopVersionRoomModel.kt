/*
 * Single Room row for the last stored shop version; id defaults to 1, so REPLACE inserts overwrite
 * that row.
 */
package pl.weldevo.drumloops.utils.model.shop

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "shop_json_version")
data class ShopVersionRoomModel(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 1,
    @ColumnInfo(name = "lastJsonVersion")
    var lastJsonVersion: Int
)
