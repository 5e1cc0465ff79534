/*
 * Room row for one mega pack, keyed by id, listing its basic packs in basicPackIds, which
 * TypePackIdConverter stores as one JSON text column. isBought starts false, with column default
 * 0.
 */
package pl.weldevo.drumloops.shop.model.room

import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Keep
@Entity
@TypeConverters(TypePackIdConverter::class)
data class MegaPackRoomModel(
    @PrimaryKey val id: Int,
    val version: Int,
    val sku: String,
    val packName: String,
    val basicPackIds: List<Int> = mutableListOf(),

    @ColumnInfo(name = "isBought", defaultValue = "0")
    @NonNull
    val isBought:Boolean = false
)
