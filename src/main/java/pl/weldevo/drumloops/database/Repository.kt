/*
 * Implements IRepository as one access point over the DAOs of LoopsDatabase, Firebase Analytics
 * and the FAQ web service. Each DAO is taken from the database once, while the object is
 * constructed, and nearly every member simply forwards to one of them. The LiveData properties are
 * also created once and shared by all observers. A few members add their own steps: filter updates
 * read the stored model, change it through a callback and write it back; arrangement inserts and
 * updates also log an analytics event; and the FAQ list is returned as a Flow from a network-bound
 * helper that always refetches and stores what it gets in the FAQ DAO.
 */
package pl.weldevo.drumloops.database

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.map
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.Flow
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.CurrentSetArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.ArrDao
import pl.weldevo.drumloops.faq.model.Faq
import pl.weldevo.drumloops.faq.model.FaqApi
import pl.weldevo.drumloops.faq.model.FaqDao
import pl.weldevo.drumloops.faq.remoteapi.FaqService
import pl.weldevo.drumloops.faq.remoteapi.NetworkBoundRepository
import pl.weldevo.drumloops.faq.remoteapi.Resource
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.filters.model.repo.FiltersDao
import pl.weldevo.drumloops.loops.model.CurrentSetLoopModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.LoopModelDao
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.SortDao
import pl.weldevo.drumloops.menu.settings.SettingsDao
import pl.weldevo.drumloops.menu.settings.SettingsModel
import pl.weldevo.drumloops.payment.RewardAdDao
import pl.weldevo.drumloops.payment.RewardAdModel
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersDao
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.repo.ShopDao
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenDao
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenModel
import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionDao
import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionModel
import pl.weldevo.drumloops.utils.model.shop.ShopVersionDao
import pl.weldevo.drumloops.utils.model.shop.ShopVersionRoomModel
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenDao
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel

/**
 * firebaseAnalytics is used only by sendInfoToAnalytics, and faqService only by the FAQ fetch in
 * getFaqFromApi; every other member goes through loopsDatabase.
 */
class Repository(
    private val loopsDatabase: LoopsDatabase,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val faqService: FaqService
) : IRepository {

    /**
     * rewardAdDao is declared below, but the constructor initializes all properties before any
     * method can run, so it is already set when this is called.
     */
    override suspend fun insertRewardAd(model: RewardAdModel) {
        rewardAdDao.insertRewardAd(model)
    }

    /**
     * DAOs are obtained once at construction and reused, so each call below hits the same DAO
     * instance rather than asking the database again.
     */
    private val rewardAdDao: RewardAdDao = loopsDatabase.rewardsDao()


    private val loopModelDao: LoopModelDao = loopsDatabase.loopModelDao()
    private val filtersDao: FiltersDao = loopsDatabase.filtersDao()
    private val settingsDao: SettingsDao = loopsDatabase.settingsDao()
    private val sortDao: SortDao = loopsDatabase.sortDao()
    private val arrDao: ArrDao = loopsDatabase.arrDao()
    private val loopJsonDao: LoopsJsonVersionDao = loopsDatabase.loopsJsonVersion()
    private val shopDao: ShopDao = loopsDatabase.shopDao()
    private val shopFiltersDao: ShopFiltersDao = loopsDatabase.shopFiltersDao()
    private val shopFirstOpenDao: ShopFirstOpenDao = loopsDatabase.shopFirstOpenDao()
    private val firstOpenDao: FirstOpenDao = loopsDatabase.firstOpenDao()
    private val faqDao = loopsDatabase.faqDao()
    private val shopJsonVersionDao = loopsDatabase.shopJsonVersionDao()

    /**
     * Assigned once at construction, so every reader shares one LiveData and observes the same
     * stream of sort settings.
     */
    override val sortModel: LiveData<SortModel> =
        sortDao.getSortModel()

    override fun getAll(): LiveData<List<ArrangementModel>> =
        arrDao.getArrModelList()

    override suspend fun getDistinctGenre(): List<String> =
        loopModelDao.getDistinctGenre()

    override suspend fun getDistinctTempos(): List<String> =
        loopModelDao.getDistinctTempos()

    override suspend fun getDistinctMeasures(): List<String> =
        loopModelDao.getDistinctMeasures()

    /**
     * Returns null when no filters row exists; updateFilters depends on that null to skip its
     * update entirely.
     */
    private suspend fun filtersModel(): FiltersModel? =
        filtersDao.filtersModel()


    /**
     * One LiveData instance is built at construction and shared by every reader of allLoops.
     */
    override val allLoops: LiveData<List<LoopModel>> = loopModelDao.allLoops
    /**
     * Unlike allLoops, this reads the DAO property on every call and suspends, giving a one-off
     * list instead of an observable one.
     */
    override suspend fun allLoopsNoLD(): List<LoopModel>? = loopModelDao.allLoopsNoLD

    override fun getListOfLoops(loops: List<Int>): LiveData<List<LoopModel>> =
        loopModelDao.getArrLoopsList(loops)

    override fun getLoopWithId(loopId: Int): LiveData<LoopModel> =
        loopModelDao.getLoopWithId(loopId)

    override suspend fun getCurrentLoop(): LoopModel? =
        loopModelDao.currentLoop


    override suspend fun insertNewLoops(loops: List<LoopModel>) =
        loopModelDao.insert(loops)


    override suspend fun updateCopy(copy: LoopModel) =
        loopModelDao.update(copy.copy())

    /**
     * Not suspending, so the caller picks the thread; the DAO's own threading rules apply.
     */
    override fun getLoop(id: Int): LoopModel? =
        shopDao.getLoop(id)

    /**
     * Declared non-null, unlike getLoop, so this assumes a pack with the given id exists.
     */
    override fun getBasicPack(id: Int): BasicPackRoomModel =
        shopDao.getBasicPack(id)

    override fun allBasicPacks(): List<BasicPackRoomModel> =
        shopDao.getAllBasicPacks()

    override fun allMegaPacks(): List<MegaPackRoomModel> =
        shopDao.getAllMegaPacks()

    override fun allGigaPacks(): List<GigaPackRoomModel> =
        shopDao.getAllGigaPacks()

    override fun getMegaPack(id: Int): MegaPackRoomModel =
        shopDao.getMegaPack(id)

    override fun getAllShopLoops(): List<LoopModel> =
        shopDao.getAllShopLoop()

    override fun getGigaPack(id: Int): GigaPackRoomModel =
        shopDao.getGigaPack(id)

    /**
     * Logs an "arr_item" event whose only parameter is the number of loops in the arrangement,
     * e.g. an arrangement with 4 loops logs "Arr components size" = 4.
     */
    private fun sendInfoToAnalytics(model: ArrangementModel) {
        val bundle = Bundle()
        bundle.putInt("Arr components size", model.loops.size)
        firebaseAnalytics.logEvent("arr_item", bundle)
    }

    /**
     * The event is logged before the insert, so it is sent even if the insert then fails; the
     * returned Long is whatever arrDao.insert returns.
     */
    override suspend fun insert(arr: ArrangementModel): Long {
        sendInfoToAnalytics(arr)
        return arrDao.insert(arr)
    }

    /**
     * Only the loop id is stored, wrapped in CurrentSetLoopModel; the rest of loopModel is not
     * saved here.
     */
    override suspend fun saveCurrentLoop(loopModel: LoopModel) =
        loopModelDao.saveCurrentLoop(CurrentSetLoopModel(loopModel.loopId))

    /**
     * A missing stored row is replaced by a default FiltersModel(), so observers never receive
     * null even before any filters are saved.
     */
    override val liveFiltersModel: LiveData<FiltersModel> =
        Transformations.map(filtersDao.getLiveFilters()) {
            it ?: FiltersModel()
        }
    /**
     * Built once and returned by the getter below, so all callers observe the same LiveData.
     */
    private val lastPlayingLoopModel: LiveData<LoopModel> = loopModelDao.lastLoopLd
    override fun getLastPlayingLoopModel(): LiveData<LoopModel> = lastPlayingLoopModel

    override suspend fun setLoopsBought(bought: Boolean) {
        loopModelDao.updateLoopsBought(bought)
    }

    /**
     * Read–modify–write: the stored filters are loaded, the callback mutates them in place, then
     * they are inserted again. If nothing is stored yet, the callback never runs and nothing is
     * written, unlike liveFiltersModel, which falls back to defaults.
     */
    override suspend fun updateFilters(callback: FiltersModel.() -> Unit) =
        filtersModel()?.let {
            callback(it)
            insertFilters(it)
        } ?: Unit


    override suspend fun insertFilters(filtersModel: FiltersModel) =
        filtersDao.insertFilters(filtersModel)

    /**
     * Reset is delegated to the database object itself, not to filtersDao.
     */
    override suspend fun resetFilters() =
        loopsDatabase.resetFilters()


    override val settings: LiveData<SettingsModel> =
        settingsDao.settings

    override fun getFirstOpen(): FirstOpenModel? =
        firstOpenDao.getFirstOpenModel()

    override fun insertFirstOpen(firstOpen: FirstOpenModel) {
        firstOpenDao.insertFirstOpen(firstOpen)
    }

    override suspend fun insertOrUpdateGigaPack(pack: GigaPackRoomModel) =
        shopDao.insertOrUpdateGigaPack(pack)

    override suspend fun insertOrUpdateMegaPack(pack: MegaPackRoomModel) =
        shopDao.insertOrUpdateMegaPack(pack)

    override suspend fun insertOrUpdateBasicPack(pack: BasicPackRoomModel) =
        shopDao.insertOrUpdateBasicPack(pack)

    override fun getLastVersion(): LoopsJsonVersionModel? =
        loopJsonDao.getLastJsonVersion()

    /**
     * Wraps the number as lastJsonVersion, e.g. 7 is stored as
     * LoopsJsonVersionModel(lastJsonVersion = 7), which getLastVersion later reads back.
     */
    override suspend fun updateLoopJsonVersion(newVersion: Int) =
        loopJsonDao.insertJsonVersion(LoopsJsonVersionModel(lastJsonVersion = newVersion))

    override suspend fun updateSortModel(sortModel: SortModel) =
        sortDao.insertOrUpdateSortModel(sortModel)

    override suspend fun updateSettings(settings: SettingsModel) =
        settingsDao.insertOrUpdateSettings(settings)

    /**
     * Same read–modify–write pattern as updateFilters; with no stored shop filters the callback is
     * skipped and Unit is returned.
     */
    override suspend fun updateShopFilters(callback: ShopFiltersModel.() -> Unit) =
        getShopFiltersModel()?.let {
            callback(it)
            insertShopFilters(it)
        } ?: Unit

    override fun getShopFirstOpen(): ShopFirstOpenModel? =
        shopFirstOpenDao.getShopFirstOpenModel()

    override fun getShopLiveFiltersModel(): LiveData<ShopFiltersModel> =
        shopFiltersDao.liveShopFiltersModel

    override suspend fun getShopFiltersModel(): ShopFiltersModel? =
        shopFiltersDao.getShopFiltersModel()

    /**
     * One GenreColor per shop loop with no de-duplication, so three loops of the same genre give
     * three entries.
     */
    override suspend fun getShopGenreColors(): List<GenreColor> =
        shopDao.getAllShopLoop().map {
            GenreColor(it.genre, it.genreColor)
        }

    override suspend fun insertShopFilters(shopFiltersModel: ShopFiltersModel) =
        shopFiltersDao.insertShopFilters(shopFiltersModel)

    override fun insertShopFirstOpen(shopFirstOpen: ShopFirstOpenModel) =
        shopFirstOpenDao.insertShopFirstOpen(shopFirstOpen)

    override suspend fun resetShopFilters() =
        loopsDatabase.resetShopFilters()

    override fun getAllBasicPackLD(): LiveData<List<BasicPackRoomModel>> =
        shopDao.getAllBasicPacksLD()

    override fun getAllAvailableBasicPacks(): List<BasicPackRoomModel> =
        shopDao.getAllAvailableBasicPacks()


    /**
     * SKU lists are read separately for each pack tier: basic, giga and mega.
     */
    override fun getAllBasicPacksSku(): List<String> = shopDao.getAllBasicPacksSku()
    override fun getAllGigaPacksSku(): List<String> = shopDao.getAllGigaPacksSku()
    override fun getAllMegaPacksSku(): List<String> = shopDao.getAllMegaPacksSku()

    override suspend fun insertBasicPack(pack: BasicPackRoomModel) =
        shopDao.insertBasicPack(pack)

    override suspend fun insertMegaPack(pack: MegaPackRoomModel) =
        shopDao.insertMegaPack(pack)

    override suspend fun insertGigaPack(pack: GigaPackRoomModel) =
        shopDao.insertGigaPack(pack)

    /**
     * Recomputed on every emission of the loop list, producing one genre/colour pair per loop in
     * list order, duplicates kept.
     */
    override val liveGenreColors: LiveData<List<GenreColor>> = loopModelDao.allLoops.map {
        it.map { loop ->
            GenreColor(loop.genre, loop.genreColor)
        }
    }

    /**
     * Only arrId is recorded as the current arrangement; getCurrent and getCurrentSet read the
     * last played one back through arrDao.
     */
    override suspend fun saveCurrent(arr: ArrangementModel){
        arrDao.saveCurrentArr(CurrentSetArrangementModel(arr.arrId))
    }

    override fun getCurrent(): ArrangementModel? =
        arrDao.getLastPlayedArr()

    override fun getCurrentSet(): LiveData<ArrangementModel> =
        arrDao.getLastPlayedArrLD()


    override fun getArrModelById(arrId: Int): LiveData<ArrangementModel> =
        arrDao.getArrModelById(arrId)

    /**
     * Here the event is logged after the DAO update, so a failing update sends no event, which is
     * the reverse of insert.
     */
    override fun update(arr: ArrangementModel) {
        arrDao.updateArr(arr)
        sendInfoToAnalytics(arr)
    }

    override fun delete(arr: ArrangementModel) =
        arrDao.deleteArrModel(arr)

    override fun getLastShopVersion(): ShopVersionRoomModel? =
        shopJsonVersionDao.getLastShopJsonVersion()

    override fun getAllAvailableGigaPacks(): List<GigaPackRoomModel> =
        shopDao.getAllAvailableGigaPacks()

    override fun getAllAvailableMegaPacks(): List<MegaPackRoomModel> =
        shopDao.getAllAvailableMegaPacks()



    /**
     * Mirrors updateLoopJsonVersion but for the shop data version, read back by
     * getLastShopVersion.
     */
    override suspend fun updateShopJsonVersion(newVersion: Int) =
        shopJsonVersionDao.insertShopJsonVersion(ShopVersionRoomModel(lastJsonVersion = newVersion))


    /**
     * Each call builds a new anonymous NetworkBoundRepository and a new Flow, so collectors of
     * separate calls do not share state.
     */
    override fun getFaqFromApi(): Flow<Resource<List<Faq>>> = object :
        NetworkBoundRepository<FaqApi, List<Faq>>() {

        override suspend fun saveRemoteData(response: FaqApi) {
            // Only the entries list of the response is saved; anything else in FaqApi is dropped.
            faqDao.insertListFaq(response.entries)
        }

        // Ignores the local data, so a remote request is never skipped because cached FAQs already
        // exist.
        override fun shouldFetch(data: List<Faq>?) = true

        override suspend fun fetchFromRemote() = faqService.getFaq()
        override fun fetchFromLocal() = faqDao.getAllFaq()

    }.asFlow()

    /**
     * Nullable: returns whatever the DAO has stored, or null when it returns none.
     */
    override suspend fun rewardAd(): RewardAdModel? = rewardAdDao.rewardAd()
}
