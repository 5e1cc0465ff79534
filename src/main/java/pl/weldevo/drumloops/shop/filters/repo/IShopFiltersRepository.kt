/*
 * Contract for shop filter storage: an observable LiveData of the filter model, suspend calls to
 * read, insert, update or reset it, and a genre color lookup.
 */
package pl.weldevo.drumloops.shop.filters.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.filters.model.GenreColor

interface IShopFiltersRepository {

    fun getShopLiveFiltersModel(): LiveData<ShopFiltersModel>
    suspend fun updateShopFilters(block: ShopFiltersModel.() -> Unit)
    suspend fun insertShopFilters(shopFiltersModel: ShopFiltersModel)
    suspend fun resetShopFilters()
    suspend fun getShopFiltersModel(): ShopFiltersModel?
    suspend fun getShopGenreColors(): List<GenreColor>

}
