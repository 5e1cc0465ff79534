/*
 * Room access to the shopFilters table; inserts with REPLACE overwrite any row that has the same
 * id.
 */
package pl.weldevo.drumloops.shop.filters.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ShopFiltersDao {

    /**
     * Room re-runs this query and emits again whenever the table changes.
     */
    @get:Query("SELECT * FROM shopFilters")
    val liveShopFiltersModel : LiveData<ShopFiltersModel>

    /**
     * Returns null while the table is empty.
     */
    @Query("SELECT * FROM shopFilters")
    suspend fun getShopFiltersModel(): ShopFiltersModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShopFilters(shopFiltersModel: ShopFiltersModel)


}
