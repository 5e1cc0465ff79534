package pl.weldevo.drumloops.utils.model.shop

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ShopVersionDao {
    /**
     * Only the row with id 1 is read; REPLACE inserts overwrite that row.
     */
    @Query("SELECT * FROM shop_table WHERE id = 1")
    fun getLastShopJsonVersion(): ShopVersionRoomModel

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertShopJsonVersion(model: ShopVersionRoomModel)
}
