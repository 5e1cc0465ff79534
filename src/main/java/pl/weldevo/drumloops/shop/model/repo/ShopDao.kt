package pl.weldevo.drumloops.shop.model.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel

@Dao
interface ShopDao {

    @Query("SELECT * FROM BasicPackRoomModel")
    fun getAllBasicPacks(): List<BasicPackRoomModel>

    @Query("SELECT * FROM GigaPackRoomModel")
    fun getAllGigaPacks(): List<GigaPackRoomModel>

    @Query("SELECT * FROM MegaPackRoomModel")
    fun getAllMegaPacks(): List<MegaPackRoomModel>



    /**
     * Room stores Boolean as 0/1, so isBought LIKE 1 selects only packs marked as bought.
     */
    @Query("SELECT * FROM BasicPackRoomModel WHERE isBought LIKE 1")
    fun getAllAvailableBasicPacks(): List<BasicPackRoomModel>

    @Query("SELECT * FROM GigaPackRoomModel WHERE isBought LIKE 1")
    fun getAllAvailableGigaPacks(): List<GigaPackRoomModel>

    @Query("SELECT * FROM MegaPackRoomModel WHERE isBought LIKE 1")
    fun getAllAvailableMegaPacks(): List<MegaPackRoomModel>



    @Query("SELECT * FROM BasicPackRoomModel WHERE id LIKE :id")
    fun getBasicPack(id: Int): BasicPackRoomModel

    @Query("SELECT * FROM GigaPackRoomModel WHERE id LIKE :id")
    fun getGigaPack(id: Int): GigaPackRoomModel

    @Query("SELECT * FROM MegaPackRoomModel WHERE id LIKE :id")
    fun getMegaPack(id: Int): MegaPackRoomModel

    @Query("SELECT * FROM LoopModel WHERE id LIKE :id")
    fun getLoop(id: Int): LoopModel?

    @Query("SELECT * FROM LoopModel WHERE isBought LIKE 1")
    fun getAllShopLoop(): List<LoopModel>



    /**
     * REPLACE deletes any row with the same id and writes the new one, so isBought takes whatever
     * the passed model holds.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBasicPack(pack: BasicPackRoomModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGigaPack(pack: GigaPackRoomModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMegaPack(pack: MegaPackRoomModel)


    /**
     * IGNORE keeps an existing row with the same id untouched and drops the new one; only ids not
     * yet stored are added.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrUpdateBasicPack(pack: BasicPackRoomModel)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrUpdateGigaPack(pack: GigaPackRoomModel)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrUpdateMegaPack(pack: MegaPackRoomModel)


    /**
     * Skus of packs with isBought 0, i.e. packs not marked as bought.
     */
    @Query("SELECT sku FROM BasicPackRoomModel WHERE isBought LIKE 0")
    fun getAllBasicPacksSku(): List<String>

    @Query("SELECT sku FROM GigaPackRoomModel WHERE isBought LIKE 0")
    fun getAllGigaPacksSku(): List<String>

    @Query("SELECT sku FROM MegaPackRoomModel WHERE isBought LIKE 0")
    fun getAllMegaPacksSku(): List<String>

    @Query("SELECT DISTINCT genres FROM LoopModel ORDER BY type ASC")
    suspend fun getDistinctGenre(): List<String>

    @Query("SELECT DISTINCT tempos FROM LoopModel ORDER BY type ASC")
    suspend fun getDistinctTempos(): List<String>

    @Query("SELECT DISTINCT measures FROM LoopModel ORDER BY type ASC")
    suspend fun getDistinctMeasures(): List<String>

    /**
     * Ordering by isBought puts unbought packs (0) before bought ones (1); the LiveData re-emits
     * whenever this table changes.
     */
    @Query("SELECT * FROM BasicPackRoomModel ORDER BY isBought ASC")
    fun getAllBasicPacksLD(): LiveData<List<BasicPackRoomModel>>

}
