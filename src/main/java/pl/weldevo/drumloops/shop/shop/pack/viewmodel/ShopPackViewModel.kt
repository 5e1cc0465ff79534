/*
 * Backs the shop pack screens. Each public query starts a launchIO block that loads basic, mega or
 * giga packs from IShopRepository, turns them into UI models sorted by name and posts them into a
 * new MutableLiveData. That LiveData is joined with the caller's store sku details through
 * combineLiveData, so each emitted list carries the store price where a sku matches and the stored
 * price otherwise. For giga packs, whether the first-open sale is active picks between two skus
 * and drives the sale description and percent. Every call creates new LiveData and starts a new
 * repository load.
 */
package pl.weldevo.drumloops.shop.shop.pack.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.billing.result.WeldevoSkuDetails
import app.ui.extensions.combineLiveData
import app.ui.extensions.launchIO
import com.google.firebase.analytics.FirebaseAnalytics
import core.data.billing.extensions.toPriceValue
import java.math.BigDecimal
import java.math.RoundingMode
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.ui.BasicPackUiModel
import pl.weldevo.drumloops.shop.model.ui.GigaPackUiModel
import pl.weldevo.drumloops.shop.model.ui.MegaPackUiModel

/**
 * The private helpers make nested repository lookups. They are only called from the launchIO
 * blocks of the public queries.
 */
class ShopPackViewModel(
    private val basicPackRoomToUiModelTransformer: BasicPackRoomToUiModelTransformer,
    private val megaPackRoomToUiModelTransformer: MegaPackRoomToUiModelTransformer,
    private val gigaPackRoomToUiModelTransformer: GigaPackRoomToUiModelTransformer,
    private val shopRepository: IShopRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), IShopPackViewModel {

    override fun allBasicPacks(skuDetailsLD: LiveData<List<WeldevoSkuDetails>>): LiveData<List<BasicPackUiModel>> {
        val basicPacksLiveData = MutableLiveData<List<BasicPackUiModel>>()

        launchIO {
            val allAvailableBasicPacks = shopRepository.getAllAvailableBasicPacks()
            val basicPacks = allAvailableBasicPacks
                .map { basicPackRoomToUiModelTransformer.transform(it) }
                .sortedBy { it.packName }
            basicPacksLiveData.postValue(basicPacks)
        }

        // For each emitted pair, a pack takes the price of the sku detail whose sku equals its
        // own. A pack with no matching detail keeps the price stored in the repository.
        return combineLiveData(basicPacksLiveData, skuDetailsLD).map { (basicPacks, skuDetails) ->
            basicPacks.map { basicPack ->
                basicPack.copy(
                    price = skuDetails.firstOrNull {
                        it.sku == basicPack.sku
                    }?.price ?: basicPack.price
                )
            }
        }
    }

    override fun allMegaPacks(skuDetailsLD: LiveData<List<WeldevoSkuDetails>>): LiveData<List<MegaPackUiModel>> {
        val megaPacksLiveData = MutableLiveData<List<MegaPackUiModel>>()

        launchIO {
            // Each mega pack's basic packs are sorted by name inside that pack, and then the mega
            // packs themselves are sorted by name.
            val megaPacks = shopRepository.getAllAvailableMegaPacks()
                .map { populateAndTransformMegaPackModel(it) }
                .map { megaPack ->
                    megaPack.copy(
                        basicPacks = megaPack.basicPacks.sortedBy { it.packName }.toMutableList()
                    )
                }
                .sortedBy { it.packName }

            megaPacksLiveData.postValue(megaPacks)
        }

        return combineLiveData(megaPacksLiveData, skuDetailsLD).map { (megaPacks, skuDetails) ->
            megaPacks.map { megaPack ->
                megaPack.copy(
                    price = skuDetails.firstOrNull {
                        it.sku == megaPack.sku
                    }?.price ?: megaPack.price
                )
            }
        }
    }

    override fun allGigaPacks(skuDetailsLD: LiveData<List<WeldevoSkuDetails>>): LiveData<List<GigaPackUiModel>> {
        val gigaPacksLiveData = MutableLiveData<List<GigaPackUiModel>>()
        // Carries whether the first-open sale is active. It is posted after the giga list in the
        // same block and is needed to pick each pack's sku below.
        val isFirstOpenLiveData = MutableLiveData<Boolean>()

        launchIO {
            val gigaPacks = shopRepository.getAllAvailableGigaPacks()
                .map { populateAndTransformGigaPackModel(it) }
                .sortedBy { it.packName }

            gigaPacksLiveData.postValue(gigaPacks)

            // A missing ShopFirstOpen record counts as no sale.
            val isSaleTime = shopRepository.getShopFirstOpen()
                ?.checkIsFirstOpenSaleTime() == true

            isFirstOpenLiveData.postValue(isSaleTime)
        }

        return combineLiveData(combineLiveData(gigaPacksLiveData, skuDetailsLD), isFirstOpenLiveData)
            .map { (gigaPackSkuDetails, isSaleTime) ->
                val (gigaPacks, skuDetails) = gigaPackSkuDetails

                gigaPacks.map { gigaPack ->

                    val gigaPackDetails = skuDetails.firstOrNull {
                        // During the first-open sale the pack is priced from skuFirstOpen,
                        // otherwise from sku.
                        it.sku == getGigaPackSku(isSaleTime, gigaPack)
                    }
                    val gigaPackPrice = gigaPackDetails?.price ?: gigaPack.price

                    // skuInfo names the regular-price product whose price becomes oldPrice.
                    val oldGigaPackDetails = skuDetails.firstOrNull { it.sku == gigaPack.skuInfo }

                    val oldGigaPackPrice = oldGigaPackDetails?.price ?: gigaPack.oldPrice

                        // The percent is only computed when both store details are present.
                        // Otherwise the description stored with the pack is kept.
                        val saleDescription = if (gigaPackDetails != null && oldGigaPackDetails != null) {
                            createSaleDescription(gigaPackDetails, oldGigaPackDetails)
                        } else
                            gigaPack.saleDescription

                        gigaPack.copy(
                            price = gigaPackPrice,
                            oldPrice = oldGigaPackPrice,
                            saleDescription = saleDescription
                        )
                }
            }
    }

    override fun getSalePackSku(id: Int): LiveData<String> {
        val gigaPackSkuLiveData: MutableLiveData<String> = MutableLiveData()

        launchIO {
            val gigaPackRoomModel = shopRepository.getGigaPack(id)
            // Uses the same rule as allGigaPacks, so the sku posted here matches the one priced
            // there.
            val isSaleTime = shopRepository.getShopFirstOpen()?.checkIsFirstOpenSaleTime() == true

            gigaPackSkuLiveData.postValue(
                if (isSaleTime)
                    gigaPackRoomModel.skuFirstOpen
                else
                    gigaPackRoomModel.sku
            )
        }

        return gigaPackSkuLiveData
    }

    override fun isFirstOpenSaleTime(): LiveData<Boolean> {
        val isFirstOpenSaleTimeLiveData = MutableLiveData<Boolean>()

        launchIO {
            val shopFirstOpen = shopRepository.getShopFirstOpen()

            // Posts false when there is no ShopFirstOpen record, without calling
            // checkIsFirstOpenSaleTime.
            isFirstOpenSaleTimeLiveData.postValue(
                shopFirstOpen != null && shopFirstOpen.checkIsFirstOpenSaleTime()
            )
        }

        return isFirstOpenSaleTimeLiveData
    }

    override fun isSaleTime(skuDetailsLD: LiveData<List<WeldevoSkuDetails>>): LiveData<Boolean> {
        val allGigaPacksLiveData = MutableLiveData<List<GigaPackRoomModel>>()

        launchIO {
            allGigaPacksLiveData.postValue(shopRepository.getAllAvailableGigaPacks())
        }

        // The inner isFirstOpenSaleTime call returns its own LiveData and starts a separate
        // repository load.
        return combineLiveData(
            combineLiveData(allGigaPacksLiveData, skuDetailsLD), isFirstOpenSaleTime()
        ).map {
            val (gigaPacksSkuDetails, isSaleTime) = it
            val (gigaPacks, skuDetails) = gigaPacksSkuDetails

            // Only the first giga pack decides the flag; with none there is no sale.
            val gigaPack = gigaPacks.firstOrNull() ?: return@map false

            // An active first-open sale settles the result. Otherwise a sale is reported when the
            // skuInfo price is higher than the sku price, and false when either price is missing.
            if (isSaleTime) {
                true
            } else {
                val gigaPackDetails = skuDetails.firstOrNull { it.sku == gigaPack.skuInfo }.toPriceValue()
                val gigaPackSaleDetails = skuDetails.firstOrNull { it.sku == gigaPack.sku }.toPriceValue()

                if (gigaPackDetails != null && gigaPackSaleDetails != null) {
                    gigaPackDetails > gigaPackSaleDetails
                } else
                    false
            }
        }
    }

    override fun sendOnShopPackOpenEventToAnalytics(whichPack: String) {
        val bundle = Bundle()
        // The pack name is mapped to a message stored under the QUANTITY parameter. Any value not
        // matched by the first two branches, including null-like or unknown names, logs the basic
        // pack message.
        bundle.putString(
            FirebaseAnalytics.Param.QUANTITY,
            when (whichPack) {
                "mega" -> "Mega pack was open"
                "giga " -> "Giga pack was open"
                else -> "Basic pack was open"
            }
        )

        firebaseAnalytics.logEvent("shop_item", bundle)
    }

    private fun createSaleDescription(
        saleSkuDetails: WeldevoSkuDetails,
        skuDetails: WeldevoSkuDetails
    ): String {
        val salePercent = getSalePercent(saleSkuDetails, skuDetails)
        // For example, a description "Giga" with a 50 percent cut gives "Giga  -50%", with two
        // spaces before the minus.
        return "${saleSkuDetails.description}  -$salePercent%"
    }

    private fun getSalePercent(
        saleSkuDetails: WeldevoSkuDetails,
        skuDetails: WeldevoSkuDetails
    ): BigDecimal {
        // Derives the percent off from the price ratio. For example, 20.0 against 40.0 gives 100 -
        // 50 = 50. With 2.99 against 4.99, the ratio is 59.92, which leaves 40.08.
        val salePrice = 100.0 - saleSkuDetails.priceAmount!! / skuDetails.priceAmount!! * 100.0

        // The Double's string form is used so the BigDecimal keeps the printed digits. FLOOR then
        // drops the fraction, so 40.08 becomes 40.
        return BigDecimal(salePrice.toString()).setScale(0, RoundingMode.FLOOR)
    }

    private fun getGigaPackSku(isFirstOpenSaleTime: Boolean, gigaPackUiModel: GigaPackUiModel)
            : String {
        return if (isFirstOpenSaleTime) gigaPackUiModel.skuFirstOpen else gigaPackUiModel.sku
    }

    /**
     * Adds the fields the plain transformer does not fill: a genre count, the availability flag
     * and the unprofitable flag.
     */
    private fun populateAndTransformGigaPackModel(gigaPack: GigaPackRoomModel): GigaPackUiModel {
        return gigaPackRoomToUiModelTransformer.transform(gigaPack)
                .copy(
                    genres = getLoopGenresMap(gigaPack),
                    isAllLoopAvailable = isAllLoopAvailableInGigaPack(gigaPack),
                    isUnprofitable = isGigaPackUnprofitable()
                )
    }

    private fun populateAndTransformMegaPackModel(megaPack: MegaPackRoomModel): MegaPackUiModel {
        // Replaces basicPacks with transformed repository packs in basicPackIds order.
        // allMegaPacks sorts them by name afterwards.
        return megaPackRoomToUiModelTransformer.transform(megaPack)
                .copy(
                    basicPacks = megaPack.basicPackIds.map { basicPackRoomToUiModelTransformer
                            .transform(
                                shopRepository.getBasicPack(it)
                            )
                    }.toMutableList()
                )
    }

    /**
     * Counts loops per genre by walking from mega pack to basic pack to loop. A loop listed in two
     * basic packs is counted twice, so one "rock" loop in each gives {"rock": 2}. Loop ids that
     * the repository cannot resolve are skipped.
     */
    private fun getLoopGenresMap(gigaPack: GigaPackRoomModel): MutableMap<String, Int> {
        val loopGenres = mutableMapOf<String, Int>()

        for (megaPackId in gigaPack.megaPackIds) {
            val megaPack = shopRepository.getMegaPack(megaPackId)

            for (basicPackId in megaPack.basicPackIds) {
                val basicPack = shopRepository.getBasicPack(basicPackId)

                for (loopId in basicPack.loopIds) {
                    val loop = shopRepository.getLoop(loopId) ?: continue
                    if (loopGenres.containsKey(loop.genre)) {
                        // The key was just checked, so the stored count is present and the
                        // non-null assertion holds.
                        loopGenres[loop.genre] = loopGenres[loop.genre]?.plus(1)!!
                    } else {
                        loopGenres[loop.genre] = 1
                    }
                }
            }
        }

        return loopGenres
    }

    /**
     * Returns false as soon as any basic pack reachable through the giga pack's mega packs is
     * bought. It returns true otherwise, including when the giga pack lists no mega packs.
     */
    private fun isAllLoopAvailableInGigaPack(gigaPack: GigaPackRoomModel): Boolean {
        for (megaPackId in gigaPack.megaPackIds) {
            val megaPack = shopRepository.getMegaPack(megaPackId)

            for (basicPackId in megaPack.basicPackIds) {
                val basicPack = shopRepository.getBasicPack(basicPackId)

                if (basicPack.isBought == true) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Counts unbought basic packs across the whole repository, not only those inside one giga
     * pack. With three or fewer left the result is true, so 3 unbought gives true and 4 gives
     * false.
     */
    private fun isGigaPackUnprofitable(): Boolean {
        val notBoughtBasicPacks = shopRepository
            .allBasicPacks()
            .filter { !it.isBought }

        return notBoughtBasicPacks.size <= 3
    }
}
