/*
 * Room row for one basic pack, keyed by id. TypePackIdConverter stores loopIds as one JSON text
 * column, and isBought starts false, with column default 0.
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
data class BasicPackRoomModel(
    @PrimaryKey val id: Int,
    val version: Int,
    val sku: String,
    val packName: String,
    val loopIds: List<Int> = mutableListOf(),

    @ColumnInfo(name = "isBought", defaultValue = "0")
    @NonNull
    val isBought:Boolean = false
)
