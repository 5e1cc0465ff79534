package pl.weldevo.drumloops.utils.model.shop

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ShopVersionDao {
    /**
     * Null until a version is stored; REPLACE inserts overwrite the row with id 1.
     */
    @Query("SELECT * FROM shop_json_version")
    fun getLastShopJsonVersion(): ShopVersionRoomModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertShopJsonVersion(model: ShopVersionRoomModel)
}
