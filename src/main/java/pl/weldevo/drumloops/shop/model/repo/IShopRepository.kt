/*
 * Declares the shop's data access: all basic, giga and mega packs or only those still for sale,
 * single packs and loops by id, the shop loop list, SKU lists, a LiveData stream of basic packs
 * and the first-open record. Pack inserts are suspend functions run inside a coroutine. The other
 * calls, insertShopFirstOpen included, return once done, except getAllBasicPackLD, whose LiveData
 * hands rows to observers later.
 */
package pl.weldevo.drumloops.shop.model.repo

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel

interface IShopRepository {

    fun allBasicPacks(): List<BasicPackRoomModel>

    fun allGigaPacks(): List<GigaPackRoomModel>

    fun allMegaPacks(): List<MegaPackRoomModel>

    fun getAllAvailableBasicPacks(): List<BasicPackRoomModel>

    fun getAllAvailableGigaPacks(): List<GigaPackRoomModel>

    fun getAllAvailableMegaPacks(): List<MegaPackRoomModel>

    fun getBasicPack(id: Int): BasicPackRoomModel

    fun getGigaPack(id: Int): GigaPackRoomModel

    fun getMegaPack(id: Int): MegaPackRoomModel

    /**
     * This is the only nullable lookup, so callers must handle an unknown id; the pack getters
     * promise a non-null pack.
     */
    fun getLoop(id: Int): LoopModel?

    fun getAllShopLoops(): List<LoopModel>

    suspend fun insertBasicPack(pack: BasicPackRoomModel)

    suspend fun insertGigaPack(pack: GigaPackRoomModel)

    suspend fun insertMegaPack(pack: MegaPackRoomModel)

    suspend fun insertOrUpdateBasicPack(pack: BasicPackRoomModel)

    suspend fun insertOrUpdateGigaPack(pack: GigaPackRoomModel)

    suspend fun insertOrUpdateMegaPack(pack: MegaPackRoomModel)

    fun getAllBasicPacksSku(): List<String>

    fun getAllGigaPacksSku(): List<String>

    fun getAllMegaPacksSku(): List<String>

    fun getAllBasicPackLD(): LiveData<List<BasicPackRoomModel>>

    fun getShopFirstOpen(): ShopFirstOpenModel?

    fun insertShopFirstOpen(shopFirstOpen: ShopFirstOpenModel)

}
