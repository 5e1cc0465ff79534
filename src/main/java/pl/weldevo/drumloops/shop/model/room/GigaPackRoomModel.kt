/*
 * Room row for one giga pack, keyed by id, listing its mega packs in megaPackIds, which
 * TypePackIdConverter stores as JSON text. It carries skuFirstOpen and skuInfo beside sku, only
 * version is mutable, and isBought starts false.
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
data class GigaPackRoomModel(
    @PrimaryKey val id: Int,
    var version: Int,
    val sku: String,
    val skuFirstOpen: String,
    val skuInfo: String,
    val packName: String,
    val megaPackIds: List<Int> = mutableListOf(),
    @ColumnInfo(name = "isBought", defaultValue = "0")
    @NonNull
    val isBought:Boolean = false)
