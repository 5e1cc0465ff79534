/*
 * Declares the main screen's view model contract: LiveData values and event streams that the UI
 * observes, plus command methods the UI calls for playback, favorites, purchases, shop filters,
 * arrangements and analytics. Queries such as isFirstOpen, isShopSku and isSaleTime return
 * LiveData instead of plain values, so their answers reach callers only through an observer.
 */
package pl.weldevo.drumloops.activity.viewmodel

import androidx.lifecycle.LiveData
import app.billing.result.WeldevoSkuDetails as SkuDetails
import app.util.livedata.LiveEvent
import app.util.livedata.SingleLiveEvent
import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.menu.settings.SettingsModel
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.gson.GigaPackGsonModel

interface IMainViewModel {

    val firebaseAnalytics: FirebaseAnalytics
    val isAllShopPackBought: LiveData<Boolean>
    fun isFirstOpen(): LiveData<Boolean>

    val premiumClickLiveEvent: SingleLiveEvent<Boolean>
    val buyLoopForAdClickLiveEvent: SingleLiveEvent<LoopModel>
    val showUnlockLoopForeverForAdEvent: LiveEvent<LoopModel>
    val shopFiltersModel: LiveData<ShopFiltersModel>

    fun shouldKeepOnScreen(): LiveData<SettingsModel>

    /**
     * The owned SKUs are matched against the app's SKUs, which start with packageName.
     */
    fun updatePurchasesInDB(
            packageName: String,
            ownedSkuList: List<String>
    )

    fun premiumClick()

    /**
     * The answer is a LiveData, not a Boolean, so callers must observe it to read the result.
     */
    fun isShopSku(sku: String): LiveData<Boolean>

    /**
     * Derives one Boolean from the giga pack details, the first-open sale window and the no-ads flag.
     */
    fun isSaleTime(skuDetailsLD: LiveData<List<SkuDetails>>, noAdsActive: LiveData<Boolean>): LiveData<Boolean>

    /**
     * The loop parameter defaults to null, so callers may omit it, and every implementation
     * inherits that default.
     */
    fun buyForAdClick(loop: LoopModel? = null)

    fun pauseLoop(loop: LoopModel)

    fun changeFavorite(loop: LoopModel)

    fun checkForShopDBUpdates(shopVersionGsonComing: Int, gigaPackModelList: List<GigaPackGsonModel>, genreColorsList: List<GenreColor>)

    fun playPromotionLoop(packageName: String)

    fun onSplashFragment(isAdsFree: Boolean)

    fun setLoopsBought(areLoopsBought: Boolean)

    fun stopPlaying()

    /**
     * Both models arrive as one Pair, so an observer gets the filters and the sort option together
     * in a single emission.
     */
    val filtersAndSortModels: LiveData<Pair<FiltersModel, SortModel>>

    fun resetFiltersAndSortOption()

    fun resetShopFilters()

    fun sendOnAppOpenEventToAnalytics()

    fun changeLoopName(loop: LoopModel, loopName: String)

    fun sendOnShopFiltersUsedEventToAnalytics()

    /**
     * tempArr is nullable, so callers may pass an arrangement that was never built.
     */
    fun saveArr(tempArr: ArrangementModel?, shared: ArrSharedViewModel)

    fun unlockForAd(loop: LoopModel)

    fun updateLoopInDb(loop: LoopModel)
}
