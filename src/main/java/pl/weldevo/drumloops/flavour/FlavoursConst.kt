/*
 * Holds the values that vary by app flavour and builds the billing, consent and ads
 * implementations for the main activity. Each product key is a suffix appended to the activity's
 * packageName, so the same constants yield different product ids for each application id.
 * getPaymentsImpl combines the fixed keys with shop pack ids read from JSON, and getAdsRequest
 * expects the AdsManager that getAdsImpl built.
 */
package pl.weldevo.drumloops.flavour

import androidx.activity.ComponentActivity
import app.ads.AdsManager
import core.lib.api.payments.IPayments
import core.main.CoreMainActivity
import core.config.AppConfig
import core.lib.impl.ads.AdsImpl
import core.lib.impl.billing.BillingImpl
import core.lib.impl.consent.GdprConsentImpl
import pl.weldevo.drumloops.utils.JsonProvider

/**
 * This file works like strings.xml file
 * It provide easy way to add flavours that depends on app
 */

object FlavoursConst {


    /**
     * Every key starts with a dot, so for packageName "a.b" this forms the product id
     * "a.b.premium_shop_discount".
     */
    const val PREMIUM_SHOP_DISCOUNT_SKU_KEY: String = ".premium_shop_discount"


    const val PREMIUM_SKU_KEY: String = ".premium"

    const val ALL_LOOPS_KEY: String = ".allloops"

    const val NO_ADS_KEY: String = ".noads"

    const val SUBSCRIPTION_PRO_1: String = ".subs_1"
    const val SUBSCRIPTION_PRO_6: String = ".subs_6"
    const val SUBSCRIPTION_PRO_12: String = ".subs_12"
    const val SUBSCRIPTION_PRO_PLUS_FOREVER: String = ".subs_plus_forever"
    const val SUBSCRIPTION_PRO_PLUS_FOREVER_INFO: String = ".subs_plus_forever_info"

    const val BANNER_AD_ID: String = "YOUR_BANNER_AD_UNIT_ID"
    const val INTERSTITIAL_AD_ID: String = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    const val REWARDED_AD_ID: String = "YOUR_REWARDED_AD_UNIT_ID"

    /**
     * Creates implementation of [IPayments]
     */
    fun getPaymentsImpl(coreMainActivity: CoreMainActivity, appConfig: AppConfig): IPayments {
        // The in-app list also serves as the consumable list
        val inAppSkuIds = mutableListOf(
            "${coreMainActivity.packageName}$PREMIUM_SKU_KEY",
            "${coreMainActivity.packageName}$PREMIUM_SHOP_DISCOUNT_SKU_KEY",
            "${coreMainActivity.packageName}$ALL_LOOPS_KEY",
            "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_1",
            "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_6",
            "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_12",
            "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_PLUS_FOREVER",
            "${coreMainActivity.packageName}$NO_ADS_KEY",
            "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_PLUS_FOREVER_INFO",
        ).apply {
            // Shop pack ids are appended after the fixed ids, so they reach BillingImpl through
            // both inAppSkuIds and consumableSkuItems.
            addAll(JsonProvider().getShopPackSkuList(coreMainActivity))
        }
        // subSkuIds repeats most of the in-app ids but leaves out ALL_LOOPS_KEY, NO_ADS_KEY and
        // the shop packs, so those are listed only as in-app products; testQuantity follows
        // appConfig.isInDebugMode.
        return BillingImpl(
            activity = coreMainActivity,
            inAppSkuIds = inAppSkuIds,
            subSkuIds = listOf(
                "${coreMainActivity.packageName}$PREMIUM_SKU_KEY",
                "${coreMainActivity.packageName}$PREMIUM_SHOP_DISCOUNT_SKU_KEY",
                "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_1",
                "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_6",
                "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_12",
                "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_PLUS_FOREVER",
                "${coreMainActivity.packageName}$SUBSCRIPTION_PRO_PLUS_FOREVER_INFO"
            ),
            consumableSkuItems = inAppSkuIds,
            testQuantity = appConfig.isInDebugMode
        )
    }


    fun getGDPRConsentImpl(activity: ComponentActivity) = GdprConsentImpl(activity = activity)


    /**
     * Creates implementation of [AdsManager]
     */
    fun getAdsImpl(coreMainActivity: CoreMainActivity, appConfig: AppConfig) = AdsImpl(
        coreMainActivity,
        appConfig
    )

    /**
     * The cast requires the AdsManager to be an AdsImpl, as getAdsImpl returns; any other
     * implementation throws ClassCastException.
     */
    fun getAdsRequest(ads: AdsManager) = (ads as AdsImpl).adRequest()

}
