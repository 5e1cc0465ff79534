/*
 * Maps the shop's Room queries onto the basicPack, gigaPack, megaPack and loops tables. Pack reads
 * come in two forms: every row, or only unbought ones. Loops count as shop loops when paymentType
 * is SHOP, which also scopes the distinct genre, tempo and measure lists. Non-suspend queries run
 * on the calling thread and return once the rows are read; inserts and the distinct queries are
 * suspend functions for coroutines. The LiveData query delivers fresh results whenever basicPack
 * changes.
 */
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

    /**
     * Returns bought and unbought packs alike; the filtered variants follow below.
     */
    @Query("SELECT * FROM basicPack")
    fun getAllBasicPacks(): List<BasicPackRoomModel>

    @Query("SELECT * FROM gigaPack")
    fun getAllGigaPacks(): List<GigaPackRoomModel>

    @Query("SELECT * FROM megaPack")
    fun getAllMegaPacks(): List<MegaPackRoomModel>



    /**
     * Room stores Boolean as 0/1, so isBought IS 0 selects the packs still for sale.
     */
    @Query("SELECT * FROM basicPack WHERE isBought IS 0")
    fun getAllAvailableBasicPacks(): List<BasicPackRoomModel>

    @Query("SELECT * FROM gigaPack WHERE isBought IS 0")
    fun getAllAvailableGigaPacks(): List<GigaPackRoomModel>

    @Query("SELECT * FROM megaPack WHERE isBought IS 0")
    fun getAllAvailableMegaPacks(): List<MegaPackRoomModel>



    /**
     * id is the primary key, so at most one row can match.
     */
    @Query("SELECT * FROM basicPack WHERE id = :id")
    fun getBasicPack(id: Int): BasicPackRoomModel

    @Query("SELECT * FROM gigaPack WHERE id = :id")
    fun getGigaPack(id: Int): GigaPackRoomModel

    @Query("SELECT * FROM megaPack WHERE id = :id")
    fun getMegaPack(id: Int): MegaPackRoomModel

    /**
     * The return type is nullable, so a loopId with no row gives null.
     */
    @Query("SELECT * FROM loops WHERE loopId = :id")
    fun getLoop(id: Int): LoopModel?

    @Query("SELECT * FROM loops WHERE paymentType IS 'SHOP'")
    fun getAllShopLoop(): List<LoopModel>



    /**
     * This uses the same REPLACE strategy as insertOrUpdateBasicPack, so on an existing id both
     * calls overwrite the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBasicPack(pack: BasicPackRoomModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGigaPack(pack: GigaPackRoomModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMegaPack(pack: MegaPackRoomModel)


    /**
     * REPLACE overwrites an existing row with the same id, so a changed isBought is stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateBasicPack(pack: BasicPackRoomModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateGigaPack(pack: GigaPackRoomModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateMegaPack(pack: MegaPackRoomModel)


    /**
     * Reads only the sku column of unbought packs, so a pack drops out of this list once it is
     * stored with isBought true.
     */
    @Query("SELECT sku FROM basicPack WHERE isBought IS 0")
    fun getAllBasicPacksSku(): List<String>

    @Query("SELECT sku FROM gigaPack WHERE isBought IS 0")
    fun getAllGigaPacksSku(): List<String>

    @Query("SELECT sku FROM megaPack WHERE isBought IS 0")
    fun getAllMegaPacksSku(): List<String>

    @Query("SELECT DISTINCT genre FROM loops WHERE paymentType IS 'SHOP' ORDER BY genre")
    suspend fun getDistinctGenre(): List<String>

    /**
     * Sorted highest first, unlike genre and measure, which sort ascending.
     */
    @Query("SELECT DISTINCT tempo FROM loops WHERE paymentType IS 'SHOP' ORDER BY tempo DESC")
    suspend fun getDistinctTempos(): List<String>

    @Query("SELECT DISTINCT measure FROM loops WHERE paymentType IS 'SHOP' ORDER BY measure")
    suspend fun getDistinctMeasures(): List<String>

    /**
     * isBought ASC puts unbought rows (0) ahead of bought ones (1); stored states true, false come
     * back with the false pack first.
     */
    @Query("SELECT * FROM basicPack ORDER BY isBought ASC")
    fun getAllBasicPacksLD(): LiveData<List<BasicPackRoomModel>>

}
