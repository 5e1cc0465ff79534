/*
 * Backs a shop screen for one loop pack. It loads basic, mega or giga pack UI models from the shop
 * repository on a background coroutine and shows prices from the billing SKU details. It also
 * lists the pack's loops, narrowed by the stored shop filters. Pack and loop getters start a load
 * and return shared LiveData fields, so every call posts into the same stream. The loop getters
 * turn nested pack ids into loop ids, then postLoops posts the filtered loops, the match counts
 * and the filters-on flag together. Player progress, player state and play clicks are passed
 * through from the loops player.
 */
package pl.weldevo.drumloops.shop.loops.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.billing.result.WeldevoSkuDetails
import app.ui.extensions.combineLiveData
import app.ui.extensions.copyLiveData
import app.ui.extensions.launchIO
import app.util.livedata.SingleLiveEvent
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

class ShopLoopsListViewModel(
    private val basicPackRoomToUiModelTransformer: BasicPackRoomToUiModelTransformer,
    private val megaPackRoomToUiModelTransformer: MegaPackRoomToUiModelTransformer,
    private val gigaPackRoomToUiModelTransformer: GigaPackRoomToUiModelTransformer,
    private val loopsPlayer: ILoopsPlayer,
    private val shopRepository: IShopRepository,
    private val shopFiltersRepository: IShopFiltersRepository
) : ViewModel(),
    IShopLoopsListViewModel {

    /**
     * These fields are shared by all callers, so a later call for another pack id replaces the
     * value that earlier observers see.
     */
    private val _gigaPackModel = MutableLiveData<GigaPackUiModel>()
    private val _megaPackModel = MutableLiveData<MegaPackUiModel>()
    private val _basicPackModel = MutableLiveData<BasicPackUiModel>()
    private val _loops = MutableLiveData<List<LoopModel>>()
    private val playerProgress: LiveData<Float>
    private val onPlayLoopClick = SingleLiveEvent<LoopModel>()
    private val loopPlayerStateEvents: LiveData<LoopPlayerStateModel>
    private val _liveGenreColors = MutableLiveData<List<String>>()
    /**
     * Holds the pair (loops that pass the filters, all loops in the pack).
     */
    private val _filtersResult = MutableLiveData<Pair<Int, Int>>()
    private val _isFiltersOn = MutableLiveData<Boolean>()
    private val liveShopFilters: LiveData<ShopFiltersModel>

    init {
        playerProgress = loopsPlayer.playerProgressLoop
        loopPlayerStateEvents = loopsPlayer.loopPlayerStateEvents.copyLiveData()
        liveShopFilters = shopFiltersRepository.getShopLiveFiltersModel()

        // Genre colors are read once, when the view model is built, and only their genre strings
        // are kept.
        launchIO {
            _liveGenreColors.postValue(shopFiltersRepository.getShopGenreColors().map { it.genre })
        }
    }

    private fun filter(
        list: List<LoopModel>,
        selection: List<SelectableString>,
        selector: (LoopModel) -> String
    ): List<LoopModel> =
        list.filter {
            // For example, if "4/4" is selected and "3/4" is not, only loops whose selector gives
            // "4/4" stay. The selection list is rebuilt for each loop checked.
            filterSelection(selection).contains(selector(it))
        }

    // With nothing selected every value passes.
    private fun filterSelection(list: List<SelectableString>): List<String> =
        (list.filter { it.isSelected }
            .takeIf { it.isNotEmpty() }
            ?: list)
            .map { it.string }

    /**
     * Uses the first-open SKU during the first-open sale and the regular SKU otherwise. The price
     * comes from the first SKU details entry with that sku, or falls back to the model's own price
     * when none matches.
     */
    private fun getGigaPackPrice(
        model: GigaPackUiModel,
        list: List<WeldevoSkuDetails>,
        isFirstOpen: Boolean
    ): String = (if (isFirstOpen) model.skuFirstOpen else model.sku)
        .let { sku ->
            list.firstOrNull { it.sku == sku }?.price
                ?: model.price
        }

    // Posts the given loops that match the current filters; the result pair is (matching, all given).
    private suspend fun postLoops(list: List<Int>) {
        // A stored filters model is required here; the !! throws NullPointerException when the
        // repository returns null.
        val model = shopFiltersRepository.getShopFiltersModel()!!
        // Loops keep the order of getAllShopLoops, and duplicate ids in the list add no extra
        // loops, because ids are only checked with contains.
        val packLoops = shopRepository.getAllShopLoops()
            .filter { list.contains(it.loopId) }
        // The total is counted before any filter, so 12 pack loops with 5 passing post (5, 12).
        val size = packLoops.size
        val filteredLoops = packLoops
            .filter {
                // Both BPM bounds are inclusive, so a loop at exactly minBpm or maxBpm is kept.
                model.minBpm <= it.baseBpm && it.baseBpm <= model.maxBpm
            }
            .let {
                // Measure, genre and tempo filters are applied one after another, so a loop must
                // match all three selections.
                filter(it, model.measure, LoopModel::measure)
            }
            .let {
                filter(it, model.genre, LoopModel::genre)
            }
            .let {
                filter(it, model.tempo, LoopModel::tempo)
            }
        _loops.postValue(filteredLoops)
        _filtersResult.postValue(filteredLoops.size to size)
        // Filters count as on whenever the model is not the default one.
        _isFiltersOn.postValue(!model.isDefault)
    }

    override fun getBasicPack(
        packId: Int,
        skuDetailsLD: LiveData<List<WeldevoSkuDetails>>
    ): LiveData<BasicPackUiModel> {

        // The load is fire-and-forget; each call posts a fresh model into the shared field.
        launchIO {
            _basicPackModel.postValue(
                basicPackRoomToUiModelTransformer
                    .transform(shopRepository.getBasicPack(packId)))
        }

        // The first value of the pair is the pack model and the second is the SKU list. The price
        // is replaced only when an SKU with the same sku exists.
        return _basicPackModel.combineLiveData(skuDetailsLD).map { pair ->
            pair.first.let { model ->
                model.copy(
                    price = pair.second
                        .firstOrNull { it.sku == model.sku }
                        ?.price
                        ?: model.price
                )
            }
        }
    }

    override fun getBasicPackLoops(packId: Int): LiveData<List<LoopModel>> {
        launchIO {
            postLoops(shopRepository.getBasicPack(packId).loopIds)
        }
        return _loops
    }

    override fun getFiltersResult(): LiveData<Pair<Int, Int>> {
        return _filtersResult
    }

    override fun getGigaPack(
        packId: Int,
        skuDetailsLD: LiveData<List<WeldevoSkuDetails>>
    ): LiveData<GigaPackUiModel> {
        // A new LiveData is made for each call. It is false when the repository has no first-open
        // record.
        val isFistOpen = MutableLiveData<Boolean>()
        launchIO {
            _gigaPackModel.postValue(
                gigaPackRoomToUiModelTransformer
                    .transform(shopRepository.getGigaPack(packId)))

            isFistOpen.postValue(shopRepository.getShopFirstOpen()
                ?.checkIsFirstOpenSaleTime()
                ?: false)
        }

        // The nested pair is ((model, skus), isFirstOpen).
        return (_gigaPackModel.combineLiveData(skuDetailsLD)).combineLiveData(isFistOpen).map { pair ->
            pair.first.let { (model, skus) ->
                val isFirstOpen = pair.second
                model.copy(price = getGigaPackPrice(model, skus, isFirstOpen))
            }
        }
    }

    override fun getGigaPackLoops(packId: Int): LiveData<List<LoopModel>> {
        launchIO {
            // Gathers loop ids from every basic pack of every mega pack in the giga pack, one
            // repository call per pack, and keeps any duplicates in the id list.
            postLoops(
                shopRepository.getGigaPack(packId).megaPackIds
                    .fold(arrayListOf<Int>()) { loopIds, megaPackId ->
                        loopIds.apply {
                            addAll(
                                shopRepository.getMegaPack(megaPackId).basicPackIds
                                    .fold(arrayListOf<Int>()) { acc, basicPackId ->
                                        acc.apply {
                                            addAll(
                                                shopRepository.getBasicPack(basicPackId).loopIds
                                            )
                                        }
                                    }
                            )
                        }
                    }
            )
        }
        // This is the same _loops field used by the basic and mega loop getters.
        return _loops
    }

    override fun getLiveGenreColors(): LiveData<List<String>> {
        return _liveGenreColors
    }

    override fun getLiveShopFilters(): LiveData<ShopFiltersModel> {
        return liveShopFilters
    }

    override fun getLoopPlayerStateEvents(): LiveData<LoopPlayerStateModel> {
        return loopPlayerStateEvents
    }

    override fun getMegaPack(
        packId: Int,
        skuDetailsLD: LiveData<List<WeldevoSkuDetails>>
    ): LiveData<MegaPackUiModel> {
        launchIO {
            _megaPackModel.postValue(
                megaPackRoomToUiModelTransformer
                    .transform(shopRepository.getMegaPack(packId)))
        }

        return _megaPackModel.combineLiveData(skuDetailsLD).map { pair ->
            pair.first.let { model ->
                model.copy(
                    price = pair.second
                        .firstOrNull { it.sku == model.sku }
                        ?.price
                        ?: model.price
                )
            }
        }
    }

    override fun getMegaPackLoops(packId: Int): LiveData<List<LoopModel>> {
        launchIO {
            // Joins the loop ids of each basic pack in the mega pack before filtering.
            postLoops(
                shopRepository.getMegaPack(packId).basicPackIds
                    .fold(arrayListOf<Int>()) { acc, basicPackId ->
                        acc.apply {
                            addAll(
                                shopRepository.getBasicPack(basicPackId).loopIds
                            )
                        }
                    }
            )
        }
        return _loops
    }

    override fun getOnPlayLoopClick(): SingleLiveEvent<LoopModel> {
        return onPlayLoopClick
    }

    override fun getPlayerProgress(): LiveData<Float> {
        return playerProgress
    }

    override fun isFiltersOn(): LiveData<Boolean> {
        return _isFiltersOn
    }

    override fun isFirstOpenSaleTime(): LiveData<Boolean> {
        // A fresh LiveData is returned on each call. It posts false when there is no first-open
        // record.
        val isFirstOpenSaleTime = MutableLiveData<Boolean>()
        launchIO {
            val shopFirstOpen = shopRepository.getShopFirstOpen()
            isFirstOpenSaleTime.postValue(shopFirstOpen != null
                    && shopFirstOpen.checkIsFirstOpenSaleTime())
        }
        return isFirstOpenSaleTime
    }

    override fun playStopClick(loop: LoopModel) {
        // A loop click is emitted only when the player reports true for it.
        if (loopsPlayer.playStopClick(loop)) {
            onPlayLoopClick.value = loop
        }
    }

    override fun resetFilters() {
        launchIO {
            // Only the stored filters are reset; this method does not post the loop list again.
            shopFiltersRepository.resetShopFilters()
        }
    }

    override fun stopPlayer() {
        // Stops the current loop through the shared player.
        loopsPlayer.stopPlayingLoop()
    }
}
