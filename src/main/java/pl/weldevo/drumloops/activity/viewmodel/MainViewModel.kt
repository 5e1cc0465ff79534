/*
 * Keeps the app's main screen state: it mirrors the shop catalogue and purchase flags into the
 * repository, exposes LiveData for sale banners, shop state and first-open checks, and forwards
 * playback and analytics calls. Most writes run in background coroutines through launchIO, and
 * results come back through posted LiveData or single-shot events. Purchase rebuilds and catalogue
 * imports both take the purchasesSync mutex, so they never interleave. Within a rebuild, giga
 * packs cascade down to their mega packs and on to their basic packs and loops, and flags are then
 * rolled back up from basic to mega to giga.
 */
package pl.weldevo.drumloops.activity.viewmodel

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.billing.result.WeldevoSkuDetails
import app.ui.extensions.combineLiveData
import app.ui.extensions.launchIO
import app.util.livedata.SingleLiveEvent
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Calendar
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.database.IRepository
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.menu.settings.SettingsModel
import pl.weldevo.drumloops.payment.RewardAdModel
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.gson.GigaPackGsonModel
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.shop.model.transformer.BasicPackGsonToRoomModeTransformer
import pl.weldevo.drumloops.shop.model.transformer.GigaPackGsonToRoomModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.MegaPackGsonToRoomModelTransformer
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenModel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tools.log.Logger
import pl.weldevo.drumloops.activity.viewmodel.buyForAdClick as buyForAdClickOrCurrent
import pl.weldevo.drumloops.activity.viewmodel.saveArr as saveArrAsCurrent

class MainViewModel(
    internal val repository: IRepository,
    internal val loopsPlayer: ILoopsPlayer,
    internal val arrPlayer: IArrPlayer,
    override val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel(), IMainViewModel {

    companion object {

        const val SKU_PREMIUM = ".premium"
        const val SKU_NO_ADS = ".noads"
        const val SKU_ALL_LOOPS = ".allloops"

        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms; it serves as both the first-open sale window and
         * the length of an ad unlock.
         */
        const val TIME_STAMP_24_HOURS = 24 * 60 * 60 * 1000L
    }

    override val buyLoopForAdClickLiveEvent: SingleLiveEvent<LoopModel> = SingleLiveEvent()
    override val showUnlockLoopForeverForAdEvent: SingleLiveEvent<LoopModel> = SingleLiveEvent()
    /**
     * True only when every basic pack is bought; an empty pack list also gives true, since all()
     * on an empty list is true.
     */
    override val isAllShopPackBought: LiveData<Boolean> =
        repository.getAllBasicPackLD().map { basicPacks -> basicPacks.all { it.isBought } }
    override val shopFiltersModel: LiveData<ShopFiltersModel> = repository.getShopLiveFiltersModel()
    /**
     * Filled with every shop SKU at the start of each purchase rebuild, then each SKU is removed
     * as its pack is processed; remove() drops only the first copy of a duplicated SKU.
     */
    var noPorchesSkuList: MutableList<String> = mutableListOf()
    /**
     * Shared by updatePurchasesInDB and checkForShopDBUpdates so a catalogue import and a purchase
     * rebuild cannot run at the same time.
     */
    private val purchasesSync = Mutex()

    /**
     * Returns true only when both prices are known and the first is higher, e.g. 20.0 against 15.0
     * gives true; a null on either side, or no arguments at all, gives false.
     */
    private fun checkIsShopPackSaleTime(priceDivision: Double? = null, priceBasePack: Double? = null) =
        priceDivision?.let { priceBasePack?.let { priceDivision > priceBasePack } } ?: false

    /**
     * Blocking repository reads that stop at the first match, checking basic, then mega, then giga
     * packs; call it off the main thread, as isShopSku does.
     */
    internal fun checkIsShopSku(sku: String): Boolean {
        repository.allBasicPacks().find { it.sku == sku }?.let { return true }
        repository.allMegaPacks().find { it.sku == sku }?.let { return true }
        repository.allGigaPacks().find { it.sku == sku }?.let { return true }
        return false
    }

    /**
     * Gathers SKUs in giga, mega, basic order into a new mutable list, which becomes the starting
     * contents of noPorchesSkuList.
     */
    private fun getAllShopSkuList(): MutableList<String> {
        val allShopSkuList = mutableListOf<String>()
        val basicSkuList: List<String> = repository.getAllBasicPacksSku()
        val megaSkuList: List<String> = repository.getAllMegaPacksSku()
        val gigaSkuList: List<String> = repository.getAllGigaPacksSku()

        allShopSkuList.addAll(gigaSkuList)
        allShopSkuList.addAll(megaSkuList)
        allShopSkuList.addAll(basicSkuList)

        return allShopSkuList
    }

    /**
     * Posts true only when a first-open record exists and is less than 24 hours old; with no
     * record it posts false.
     */
    private fun isFirstOpenSaleTime(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        launchIO {
            val firstOpen = repository.getFirstOpen()
            result.postValue(
                firstOpen != null &&
                    Calendar.getInstance().timeInMillis - firstOpen.firstOpenDate < TIME_STAMP_24_HOURS
            )
        }
        return result
    }

    /**
     * Clears the bought flag on the pack and on each of its loops; getLoop is asserted non-null,
     * so a loop ID missing from the database throws.
     */
    private suspend fun resetBasicPackPurchases(basicPack: BasicPackRoomModel) {
        repository.insertOrUpdateBasicPack(basicPack.copy(isBought = false))
        for (loopId in basicPack.loopIds) {
            val dbLoop = repository.getLoop(loopId)!!
            val dateOfPurchase =
                if (dbLoop.dateOfPurchase == 0L) Calendar.getInstance().timeInMillis else dbLoop.dateOfPurchase

            repository.updateCopy(
                dbLoop.copy(isBought = false, dateOfPurchase = dateOfPurchase)
            )
        }
    }

    /**
     * Cascades downward: each mega pack in the giga pack is reset, and that in turn resets its
     * basic packs and loops.
     */
    private suspend fun resetGigaPackPurchases(gigaPack: GigaPackRoomModel) {
        repository.insertOrUpdateGigaPack(gigaPack.copy(isBought = false))
        for (megaId in gigaPack.megaPackIds) {
            resetMegaPackPurchases(repository.getMegaPack(megaId))
        }
    }

    private suspend fun resetMegaPackPurchases(megaPack: MegaPackRoomModel) {
        repository.insertOrUpdateMegaPack(megaPack.copy(isBought = false))
        for (basicId in megaPack.basicPackIds) {
            resetBasicPackPurchases(repository.getBasicPack(basicId))
        }
    }

    /**
     * Resets every pack level in turn, so a basic pack shared by several parents is reset more
     * than once, with the same result each time.
     */
    private suspend fun resetPurchaseInDB() {
        for (gigaPack in repository.allGigaPacks()) {
            resetGigaPackPurchases(gigaPack)
        }
        for (megaPack in repository.allMegaPacks()) {
            resetMegaPackPurchases(megaPack)
        }
        for (basicPack in repository.allBasicPacks()) {
            resetBasicPackPurchases(basicPack)
        }
    }

    internal fun sendInfoOnBuyForAdClickToAnalytics() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE,
            bundleOf(FirebaseAnalytics.Param.SUCCESS to "Unlock loop by interstitial")
        )
    }

    /**
     * Marks the pack and each of its loops bought, and keeps an existing purchase date; a loop
     * with date 0 gets the current time.
     */
    private suspend fun updateBasicPackPurchases(basicPack: BasicPackRoomModel) {
        repository.insertOrUpdateBasicPack(basicPack.copy(isBought = true))
        noPorchesSkuList.remove(basicPack.sku)
        for (loopId in basicPack.loopIds) {
            val loop = repository.getLoop(loopId)!!
            val dateOfPurchase =
                if (loop.dateOfPurchase == 0L) Calendar.getInstance().timeInMillis else loop.dateOfPurchase
            repository.updateCopy(loop.copy(isBought = true, dateOfPurchase = dateOfPurchase))
        }
    }

    /**
     * Marks the giga pack bought and then cascades the same update to each of its mega packs and
     * their basic packs and loops.
     */
    private suspend fun updateGigaPackPurchases(gigaPack: GigaPackRoomModel) {
        repository.insertOrUpdateGigaPack(gigaPack.copy(isBought = true))
        noPorchesSkuList.remove(gigaPack.sku)
        for (megaId in gigaPack.megaPackIds) {
            updateMegaPackPurchases(repository.getMegaPack(megaId))
        }
    }

    private suspend fun updateMegaPackPurchases(megaPack: MegaPackRoomModel) {
        repository.insertOrUpdateMegaPack(megaPack.copy(isBought = true))
        noPorchesSkuList.remove(megaPack.sku)
        for (basicId in megaPack.basicPackIds) {
            updateBasicPackPurchases(repository.getBasicPack(basicId))
        }
    }

    /**
     * Runs the file-level buyForAdClick helper, imported under an alias, on a background
     * coroutine.
     */
    override fun buyForAdClick(model: LoopModel?) {
        launchIO {
            buyForAdClickOrCurrent(model)
        }
    }

    /**
     * Works on a copy, so the caller's LoopModel keeps its old flag; both the database and the
     * player's notification get the toggled copy.
     */
    override fun changeFavorite(loop: LoopModel) {
        val editableLoop = loop.copy()
        editableLoop.isFavourite = !editableLoop.isFavourite
        updateLoopInDb(editableLoop)
        loopsPlayer.updateCurrentLoopForNotification(editableLoop)
    }

    /**
     * Same copy-then-propagate pattern as changeFavorite, with the user's name set on the copy.
     */
    override fun changeLoopName(loop: LoopModel, nameGivenByUser: String) {
        val editableLoop = loop.copy()
        editableLoop.nameGivenByUser = nameGivenByUser
        updateLoopInDb(editableLoop)
        loopsPlayer.updateCurrentLoopForNotification(editableLoop)
    }

    override fun checkForShopDBUpdates(
        shopVersion: Int,
        shopPackList: List<GigaPackGsonModel>,
        genreColors: List<GenreColor>,
    ) {
        // Under the purchases lock: a rebuild must not read a giga pack whose mega packs are not in yet.
        launchIO { purchasesSync.withLock {
            // A null version means no catalogue has been stored yet, so the import always runs;
            // e.g. a stored 5 skips incoming 5 and runs for incoming 6.
            val dbShopVersion: Int? = repository.getLastShopVersion()?.lastJsonVersion

            if (dbShopVersion != null) {
                if (dbShopVersion >= shopVersion) {
                    return@launchIO
                }
            }

            // Inserts top-down: each giga pack, then its mega packs, then each basic pack with its
            // loops, all mapped from the JSON models by the transformers.
            for (gigaPackGsonModel in shopPackList) {
                repository.insertGigaPack(
                    GigaPackGsonToRoomModelTransformer().transform(gigaPackGsonModel)
                )
                for (megaPackGsonModel in gigaPackGsonModel.megaPacksList) {
                    repository.insertMegaPack(
                        MegaPackGsonToRoomModelTransformer().transform(megaPackGsonModel)
                    )
                    for (basicPackGsonModel in megaPackGsonModel.basicPacksList) {
                        repository.insertBasicPack(
                            BasicPackGsonToRoomModeTransformer().transform(basicPackGsonModel)
                        )
                        repository.insertNewLoops(
                            basicPackGsonModel.loopsList.map { loopModel ->
                                val name = loopModel.name
                                val baseBpm = loopModel.baseBpm
                                // Takes the colour of the first genre entry that matches the
                                // loop's genre, or a fixed fallback colour when none matches.
                                val color =
                                    genreColors.firstOrNull { it.genre == loopModel.genre }?.color
                                        ?: "#4DFFFFFF"

                                // Imported loops always start unbought, with date 0.
                                loopModel.copy(
                                    name = name,
                                    baseBpm = baseBpm,
                                    genreColor = color,
                                    dateOfPurchase = 0,
                                    isBought = false,
                                )
                            }
                        )
                    }
                }
            }

            // Shop filters are reset on a coroutine of their own, outside the lock, and the new
            // version is stored only after all inserts, so an import that fails midway keeps the
            // old version and runs again on the next call.
            resetShopFilters()
            repository.updateShopJsonVersion(shopVersion)
        } }
    }

    override val filtersAndSortModels = combineLiveData(
        repository.liveFiltersModel, repository.sortModel
    )

    override val premiumClickLiveEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Posts the answer before inserting the record, so the first call posts true and, once the
     * insert is done, later calls post false.
     */
    override fun isFirstOpen(): LiveData<Boolean> {
        val isFirstOpenLiveData = MutableLiveData<Boolean>()
        launchIO {
            val model = repository.getFirstOpen()
            val isFirstOpenValue = model == null
            isFirstOpenLiveData.postValue(isFirstOpenValue)

            if (isFirstOpenValue) {
                repository.insertFirstOpen(
                    FirstOpenModel(firstOpenDate = Calendar.getInstance().timeInMillis)
                )
            }
        }
        return isFirstOpenLiveData
    }

    /**
     * Combines four sources: giga packs loaded once, SKU price details, the first-open sale flag,
     * and whether all basic packs are bought; it then pairs the result with noAdsActive.
     */
    override fun isSaleTime(
        skuDetailsLD: LiveData<List<WeldevoSkuDetails>>,
        noAdsActive: LiveData<Boolean>,
    ): LiveData<Boolean> {
        val gigaPackRoomModelsLiveData: MutableLiveData<List<GigaPackRoomModel>> =
            MutableLiveData()
        launchIO { gigaPackRoomModelsLiveData.postValue(repository.allGigaPacks()) }
        val packLiveData = combineLiveData(gigaPackRoomModelsLiveData, skuDetailsLD)
        val firstOpen = isFirstOpenSaleTime()
        val firstOpenWithPacksLiveData = combineLiveData(packLiveData, firstOpen)
        val isAllShopPackBoughtLiveData = repository.getAllBasicPackLD()
            .map { basicPacks -> basicPacks.all { it.isBought } }

        val showLiveData = combineLiveData(
            firstOpenWithPacksLiveData,
            isAllShopPackBoughtLiveData
        )

        return combineLiveData(showLiveData, noAdsActive).map { values ->
            val (gigaPacks, skuDetails) = values.first.first.first
            val isFirstOpenSale = values.first.first.second
            val isAllShopPackBought = values.first.second
            val isNoAds = values.second

            var isSaleTime = true
            // The result is true without a price check when all packs are bought and ads are on,
            // or when not all are bought and the first-open window is still open; e.g.
            // allBought=false and firstOpenSale=true makes the second clause false, so the result
            // stays true.
            if ((!isAllShopPackBought || isNoAds) && (isAllShopPackBought || !isFirstOpenSale)) {
                // Only the first giga pack is checked: the price listed under its skuInfo is
                // compared with the price under its sku, and with no giga packs the result is
                // false.
                isSaleTime = gigaPacks.firstOrNull()?.let { gigaPack ->
                    val priceGiga = skuDetails.find { it.sku == gigaPack.skuInfo }?.priceAmount
                    val priceBasePack = skuDetails.find { it.sku == gigaPack.sku }?.priceAmount
                    checkIsShopPackSaleTime(priceGiga, priceBasePack)
                } ?: checkIsShopPackSaleTime()
            }

            isSaleTime
        }
    }

    override fun isShopSku(sku: String): LiveData<Boolean> {
        val isShopSkuLiveData: MutableLiveData<Boolean> = MutableLiveData()
        launchIO {
            isShopSkuLiveData.postValue(checkIsShopSku(sku))
        }
        return isShopSkuLiveData
    }

    /**
     * The ads-free flag is passed straight on as the bought state for all loops.
     */
    override fun onSplashFragment(isAdsFree: Boolean) {
        setLoopsBought(isAdsFree)
    }

    override fun pauseLoop(loop: LoopModel) {
        loopsPlayer.stopPlayingLoop()
    }

    override fun playPromotionLoop(apPackageName: String) {
        loopsPlayer.playPromotionLoopOnce(apPackageName)
    }

    override fun premiumClick() {
        premiumClickLiveEvent.postValue(true)
    }

    override fun resetFiltersAndSortOption() {
        launchIO {
            repository.resetFilters()
            repository.updateSortModel(
                SortModel(sortBy = Sort.DEFAULT)
            )
        }
    }

    override fun resetShopFilters() {
        launchIO {
            repository.resetShopFilters()
        }
    }

    override fun saveArr(model: ArrangementModel?, shared: ArrSharedViewModel) {
        launchIO {
            saveArrAsCurrent(model, shared)
        }
    }

    override fun sendOnAppOpenEventToAnalytics() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN,
            bundleOf(FirebaseAnalytics.Param.QUANTITY to "app_open")
        )
    }

    override fun sendOnShopFiltersUsedEventToAnalytics() {
        firebaseAnalytics.logEvent("shop_item",
            bundleOf(FirebaseAnalytics.Param.QUANTITY to "Shop filters was used")
        )
    }

    override fun setLoopsBought(isBought: Boolean) {
        launchIO {
            repository.setLoopsBought(isBought)
        }
    }

    override fun shouldKeepOnScreen(): LiveData<SettingsModel> = repository.settings

    override fun stopPlaying() {
        loopsPlayer.stopPlayingLoop()
    }

    /**
     * A free loop gets a second-ad unlock flag; any other loop is made free for 24 hours from now.
     * The mutated model is then played and saved.
     */
    override fun unlockForAd(loopModel: LoopModel) {
        when (loopModel.isFree) {
            true -> {
                loopModel.unlockedForSecondAd = true
            }
            false -> {
                loopModel.isFreeUntil = System.currentTimeMillis() + TIME_STAMP_24_HOURS
            }
        }
        loopsPlayer.updateCurrentLoopAndPlayIt(loopModel)
        launchIO {
            repository.updateCopy(loopModel)
            // The reward counter grows only when unlockedForSecondAd is not set, so a free loop
            // unlocked this way never counts toward a permanent unlock.
            if (loopModel.unlockedForSecondAd) return@launchIO

            // With no stored record, counting starts from a new model with counter 0, so the first
            // counted ad stores 1.
            val rewardAdModel = repository.rewardAd() ?: RewardAdModel(0)
            rewardAdModel.counter = rewardAdModel.counter + 1
            repository.insertRewardAd(rewardAdModel)
            if (rewardAdModel.canUnlockLoopForAllTime()) {
                showUnlockLoopForeverForAdEvent.postValue(loopModel)
            }
        }
    }

    override fun updateLoopInDb(loop: LoopModel) {
        launchIO {
            repository.updateCopy(loop)
        }
    }

    /**
     * Rebuilds every bought flag from the owned SKU list the billing side supplies, with
     * packageName as the prefix for subscription SKUs.
     */
    override fun updatePurchasesInDB(packageName: String, ownedSkuList: List<String>) {
        // One rebuild at a time: an earlier owned list must not overwrite the flags of a later one.
        launchIO { purchasesSync.withLock {
            noPorchesSkuList = getAllShopSkuList()

            // Owning any one of these four subscription SKUs makes the user premium, which unlocks
            // every pack whatever else is owned.
            val isPremium = ownedSkuList.contains("$packageName.subs_1")
                    || ownedSkuList.contains("$packageName.subs_6")
                    || ownedSkuList.contains("$packageName.subs_12")
                    || ownedSkuList.contains("$packageName.subs_plus_forever")

            when {
                // The premium path marks every level bought and returns early, so it skips the
                // roll-up loops below.
                isPremium -> {
                    for (gigaPack in repository.allGigaPacks()) {
                        updateGigaPackPurchases(gigaPack)
                    }
                    for (megaPack in repository.allMegaPacks()) {
                        updateMegaPackPurchases(megaPack)
                    }
                    for (basicPack in repository.allBasicPacks()) {
                        updateBasicPackPurchases(basicPack)
                    }
                    Logger.log("jordan updatePurchasesInDB___end")
                    return@launchIO
                }
                else -> {
                    // Everything is cleared first so packs missing from ownedSkuList end up
                    // unbought; only then are the owned ones set again.
                    resetPurchaseInDB()
                    for (gigaPack in repository.allGigaPacks()) {
                        // A giga pack counts as owned under either its regular SKU or its
                        // first-open SKU.
                        if (ownedSkuList.contains(gigaPack.sku)
                            || ownedSkuList.contains(gigaPack.skuFirstOpen)
                        ) {

                            Logger.log("jordan updateGigaPackPurchases${gigaPack}")
                            updateGigaPackPurchases(gigaPack)
                        }
                    }
                    for (megaPack in repository.allMegaPacks()) {
                        if (ownedSkuList.contains(megaPack.sku)) {
                            Logger.log("jordan updateMegaPackPurchases${megaPack}")
                            updateMegaPackPurchases(megaPack)
                        }
                    }
                    for (basicPack in repository.allBasicPacks()) {
                        if (ownedSkuList.contains(basicPack.sku)) {
                            Logger.log("jordan updateBasicPackPurchases${basicPack}")
                            updateBasicPackPurchases(basicPack)
                        }
                    }
                }
            }

            // Rolls flags upward: a mega pack is bought exactly when all of its basic packs are,
            // and a mega pack with no basic packs counts as bought. This loop must run before the
            // giga loop, which reads the mega flags written here.
            for (megaPack in repository.allMegaPacks()) {
                val isAllBoughtMegaPack = megaPack.basicPackIds.all { basicPackId ->
                    repository.getBasicPack(basicPackId).isBought
                }
                repository.insertOrUpdateMegaPack(megaPack.copy(isBought = isAllBoughtMegaPack))
                noPorchesSkuList.remove(megaPack.sku)
            }
            // A giga pack is bought exactly when every one of its mega packs is bought after the
            // pass above.
            for (gigaPack in repository.allGigaPacks()) {
                val isAllBoughtGigaPack = gigaPack.megaPackIds.all { megaPackId ->
                    repository.getMegaPack(megaPackId).isBought
                }
                repository.insertOrUpdateGigaPack(gigaPack.copy(isBought = isAllBoughtGigaPack))
                noPorchesSkuList.remove(gigaPack.sku)
            }

            Logger.log("jordan updatePurchasesInDB___end")
        } }
    }
}
