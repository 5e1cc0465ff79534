/*
 * Supplies the shop screen with pack SKUs, a sale flag and per-loop prices, reading pack data and
 * the first-open record from the repository inside launchIO blocks. The init block loads each SKU
 * once and posts it into private MutableLiveData, which is exposed read-only. The first-open
 * record decides both which giga SKU is offered and whether the shop counts as on sale. A missing
 * record is treated as being inside the first-open sale. setDateIfIsFirstOpen writes that record
 * only when none exists.
 */
package pl.weldevo.drumloops.shop.shop.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.billing.result.WeldevoSkuDetails
import app.ui.extensions.combineLiveData
import app.ui.extensions.launchIO
import shared.billing.sku.extensions.priceAmount
import shared.billing.sku.extensions.withPriceAmount
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel

class ShopViewModel(
    private val shopRepository: IShopRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), IShopViewModel {

    private val _basicPackSku = MutableLiveData<String>()
    override val basicPackSku: LiveData<String>
        get() = _basicPackSku

    private val _megaPackSku = MutableLiveData<String>()
    override val megaPackSku: LiveData<String>
        get() = _megaPackSku

    private val _gigaPackSku = MutableLiveData<String>()
    override val gigaPackSku: LiveData<String>
        get() = _gigaPackSku

    private val _gigaPackInfoSku = MutableLiveData<String>()
    override val gigaPackInfoSku: LiveData<String>
        get() = _gigaPackInfoSku

    /**
     * Runs once per ViewModel. first() on each repository list needs at least one pack of each
     * kind, and postValue lets the IO block update LiveData off the main thread.
     */
    init {
        launchIO {
            _basicPackSku.postValue(shopRepository.allBasicPacks().first().sku)
            _megaPackSku.postValue(shopRepository.allMegaPacks().first().sku)
            // Depends on the first-open record, so this posts the first-open variant if no date
            // has been stored yet.
            _gigaPackSku.postValue(fetchGigaPackSku())
            _gigaPackInfoSku.postValue(shopRepository.allGigaPacks().first().skuInfo)
        }

    }

    /**
     * Divides the pack price by the loop count and rounds up to two decimals. For example, 4.99
     * over 100 loops gives 0.0499, which becomes 0.05. A missing price gives null.
     */
    private fun getLoopPrice(sku: WeldevoSkuDetails, quantity: Int): Double? {
        val price = sku.priceAmount ?: return null
        // Building from the string keeps the BigDecimal at the printed value of the quotient
        // rather than its exact binary expansion.
        val loopPriceBigDecimal = BigDecimal((price / quantity).toString())
        val roundUp = loopPriceBigDecimal.setScale(2, RoundingMode.CEILING)
        return roundUp.toDouble()
    }

    /**
     * With no first-open record yet (the shop is being opened for the first time), and during the
     * first-open sale window, it uses the skuFirstOpen variant.
     */
    private fun fetchGigaPackSku(): String {
        val gigaPackRoomModel = shopRepository.allGigaPacks().first()
        gigaPackRoomModel.apply {
            val isFirstOpenSaleTime =
                shopRepository.getShopFirstOpen()?.checkIsFirstOpenSaleTime() ?: return skuFirstOpen
            return if (isFirstOpenSaleTime) skuFirstOpen else sku
        }
    }

    override fun setDateIfIsFirstOpen() {
        launchIO {
            val shopFirstTimeOpen = shopRepository.getShopFirstOpen()
            // Only the first call stores a date, so later calls keep the first-open window at its
            // original start.
            if (shopFirstTimeOpen == null) {
                shopRepository.insertShopFirstOpen(
                    shopFirstOpen =
                    ShopFirstOpenModel(
                        date = Calendar.getInstance().timeInMillis
                    )
                )
            }
        }
    }

    override fun isSaleTime(skuDetailsLD: LiveData<List<WeldevoSkuDetails>>): LiveData<Boolean> {
        // Filled asynchronously from the available giga packs. It is combined below with the store
        // SKU details and the first-open flag.
        val gigaPacksLD: MutableLiveData<List<GigaPackRoomModel>> = MutableLiveData()
        launchIO {
            gigaPacksLD.postValue(shopRepository.getAllAvailableGigaPacks())
        }
        return combineLiveData(combineLiveData(gigaPacksLD, skuDetailsLD), isFirstOpenSaleTime())
            .map { (gigaPacksAndSkuDetails, isFirstOpenSaleTime) ->
                val (gigaPacks, skuDetails) = gigaPacksAndSkuDetails
                var saleTime = false
                // With no available giga pack the result stays false.
                if (gigaPacks.isNotEmpty()) {
                    gigaPacks.first().let { gigaPack ->
                        if (!isFirstOpenSaleTime) {
                            // Outside the first-open sale, it is sale time when the info price is above the real price
                            val gigaPackInfoPrice = skuDetails.firstOrNull {
                                it.sku == gigaPack.skuInfo
                            }.priceAmount

                            val gigaPackPrice =
                                skuDetails.firstOrNull { it.sku == gigaPack.sku }.priceAmount
                            // If either SKU is absent from the store details, saleTime stays
                            // false. An info price of 9.99 against a price of 4.99 yields true.
                            if (gigaPackInfoPrice != null && gigaPackPrice != null) {
                                saleTime = gigaPackInfoPrice > gigaPackPrice
                            }
                        } else {
                            // Inside the first-open window the prices are not compared, and it
                            // always counts as sale time.
                            saleTime = true
                        }
                    }
                }
                return@map saleTime
            }
    }

    private fun isFirstOpenSaleTime(): LiveData<Boolean> {
        val isSaleTimeLD: MutableLiveData<Boolean> = MutableLiveData()
        launchIO {
            shopRepository.getShopFirstOpen().apply {
                // No first-open record yet counts as sale time, which matches fetchGigaPackSku
                // choosing the first-open SKU in that case.
                isSaleTimeLD.postValue(this?.checkIsFirstOpenSaleTime() ?: true)
            }
        }
        return isSaleTimeLD
    }

    override fun packLoopPrice(sku: WeldevoSkuDetails, quantity: Int): String? =
        try {
            val loopPriceDouble = getLoopPrice(sku = sku, quantity = quantity)
            sku.withPriceAmount(loopPriceDouble)?.price
        } catch (e: Exception) {
            null
        }

    override fun sendOnPackSelectedEventToAnalytics(tabPosition: Int) {
        val bundle = Bundle().apply {
            putString(
                FirebaseAnalytics.Param.QUANTITY,
                when (tabPosition) {
                    1 -> "Mega pack was selected"
                    2 -> "Giga pack was selected"
                    else -> "Basic pack was selected"
                }
            )
        }
        firebaseAnalytics.logEvent(
            "shop_item",
            bundle
        )
    }
}
