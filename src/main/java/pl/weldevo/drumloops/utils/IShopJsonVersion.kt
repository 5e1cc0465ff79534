package pl.weldevo.drumloops.utils

import pl.weldevo.drumloops.utils.model.shop.ShopVersionRoomModel

interface IShopJsonVersion {
    /**
     * Nullable, so callers must handle no stored version.
     */
    val lastShopVersion: ShopVersionRoomModel?
    suspend fun updateShopJsonVersion(version: Int)
}
