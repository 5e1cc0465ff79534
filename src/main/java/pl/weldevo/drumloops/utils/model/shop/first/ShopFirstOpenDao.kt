/*
 * Reads and writes the shop first-open row; REPLACE on the default id 1 overwrites rather than
 * adds rows.
 */
package pl.weldevo.drumloops.utils.model.shop.first

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ShopFirstOpenDao {

    /**
     * Null before any insert.
     */
    @Query("SELECT * FROM shop_first_open")
    fun getShopFirstOpenModel(): ShopFirstOpenModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertShopFirstOpen(model: ShopFirstOpenModel)
}
