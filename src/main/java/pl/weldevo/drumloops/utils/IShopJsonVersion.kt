/*
 * Gets the last stored shop JSON version, possibly null, and suspends to update it.
 */
package pl.weldevo.drumloops.utils

import pl.weldevo.drumloops.utils.model.shop.ShopVersionRoomModel

interface IShopJsonVersion {
    fun getLastShopVersion(): ShopVersionRoomModel?
    suspend fun updateShopJsonVersion(version: Int)
}
