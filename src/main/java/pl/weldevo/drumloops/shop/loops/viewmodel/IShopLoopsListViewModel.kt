/*
 * Contract for the shop loops list screen's view model. It exposes observable state: player
 * progress and state, genre colours, filters and their result, and a first-open sale flag. It also
 * serves loops and UI models for basic, mega and giga packs, each looked up by pack id. Commands
 * for playing or stopping loops and for resetting filters complete it.
 */
package pl.weldevo.drumloops.shop.loops.viewmodel

import androidx.lifecycle.LiveData

import app.billing.result.WeldevoSkuDetails
import app.util.livedata.LiveEvent

import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.loop.LoopPlayerStateModel
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

interface IShopLoopsListViewModel {

    fun getOnPlayLoopClick() : LiveEvent<LoopModel>

    fun getPlayerProgress() : LiveData<Float>

    fun getLiveGenreColors() : LiveData<List<String>>

    fun getLiveShopFilters() : LiveData<ShopFiltersModel>

    fun getFiltersResult() : LiveData<Pair<Int,Int>>

    fun isFiltersOn() : LiveData<Boolean>

    fun isFirstOpenSaleTime() : LiveData<Boolean>

    fun getLoopPlayerStateEvents(): LiveData<LoopPlayerStateModel>

    fun getBasicPackLoops(packId : Int) : LiveData<List<LoopModel>>

    /**
     * Each pack UI-model getter takes the SKU details as a LiveData, not a plain list, alongside
     * the pack id.
     */
    fun getBasicPack(packId: Int, skuDetails : LiveData<List<WeldevoSkuDetails>>) : LiveData<BasicPackUiModel>

    fun getMegaPackLoops(packId : Int) : LiveData<List<LoopModel>>

    fun getMegaPack(packId: Int, skuDetails : LiveData<List<WeldevoSkuDetails>>) : LiveData<MegaPackUiModel>

    fun getGigaPackLoops(packId : Int) : LiveData<List<LoopModel>>

    fun getGigaPack(packId: Int, skuDetails : LiveData<List<WeldevoSkuDetails>>) : LiveData<GigaPackUiModel>

    fun stopPlayer()

    fun playStopClick(loopModel: LoopModel)

    fun resetFilters()

}
