/*
 * Drives the shop, the subscription screen and purchases through the UI, with StandInStore as the
 * store. The results are read from the views, from the core view model's LiveData and from the
 * shop repository. start can launch the app twice: the first launch seeds the database and stores
 * a shop version; then purchases are put in the store and a fresh AppDriver starts, so the app
 * meets them at startup. The helpers walk the shop tabs and a pack's loops list, and loops 5 to 7
 * of the shop repository are the ones the purchase tests inspect.
 */
package pl.weldevo.drumloops.shop

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.billing.result.PaymentError
import app.billing.result.PaymentErrorType
import pl.weldevo.gms.payments.BillingHost
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.StandInStore
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.database.io
import pl.weldevo.drumloops.database.waitForSeed
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.settle
import pl.weldevo.drumloops.player.waitFor
import pl.weldevo.drumloops.shop.loops.ShopLoopsListFragment
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.premium.bought.ShopPremiumBoughtFragment
import pl.weldevo.drumloops.shop.shop.ShopFragment
import pl.weldevo.drumloops.subscribe.SubscribeFragment

/** The shop, the subscription screen and purchases, from the app's start, against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppDriver.PHONE)
class ShopTest {
    /**
     * Nullable because each test calls start itself. close passes whatever is here, which is null
     * when start never ran, and app throws until start has set it.
     */
    private var driver: AppDriver? = null
    private val app get() = driver!!

    /**
     * Starts the app. With [owned] (SKU suffix to type), the app, set up by its first start, starts
     * again with the store holding those purchases, as for a user who bought them elsewhere.
     */
    private fun start(vararg owned: Pair<String, String>) {
        driver = AppDriver()
        app.toLoops()
        // With nothing owned, a single launch is enough.
        if (owned.isEmpty()) return
        // The store gets the purchases only after the first launch has seeded the data and stored
        // a shop version, so the app's first start never sees them.
        waitForSeed(app.activity)
        waitFor("the catalogue") { io { app.get<Repository>().getLastShopVersion() } != null }
        // For example, ".basic_pack_funk" becomes the SKU pl.weldevo.drumloops.basic_pack_funk.
        owned.forEach { (suffix, type) -> StandInStore.addOwnedPurchase(PKG + suffix, type) }
        // The first activity and the service are torn down before the second driver is made, so
        // only the new instances run.
        app.controller.pause().stop().destroy()
        app.service.destroy()
        driver = AppDriver()
        app.toLoops()
    }

    @After
    fun close() = AppDriver.end { driver }

    private fun openShop(): ShopFragment {
        app.click(R.id.shopClickThiefNavigator)
        waitFor("the shop") { app.screen() is ShopFragment }
        return app.screen() as ShopFragment
    }

    /** The pack rows of the shop tab at [tab]. */
    private fun packs(shop: ShopFragment, tab: Int): RecyclerView {
        shop.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        // FragmentStateAdapter tags its pages "f" plus the item id, and the id is the position by
        // default, so the tab index finds the page's fragment.
        waitFor("tab $tab") { shop.childFragmentManager.findFragmentByTag("f$tab")?.view != null }
        val list = shop.childFragmentManager.findFragmentByTag("f$tab")!!.requireView().findViewById<RecyclerView>(R.id.list)
        waitFor("the packs of tab $tab") { list.adapter!!.itemCount > 0 }
        return list
    }

    private fun openPackLoops(shop: ShopFragment, tab: Int): ShopLoopsListFragment {
        // Opens the loops of the first pack in that tab.
        app.row(packs(shop, tab), 0).findViewById<View>(R.id.moreButton).performClick()
        waitFor("the pack's loops") { app.screen() is ShopLoopsListFragment }
        return app.screen() as ShopLoopsListFragment
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * The !! fails the call if any of loops 5, 6 and 7 is missing.
     */
    private fun shopLoops() = app.get<IShopRepository>().let { repo -> io { (5..7).map { repo.getLoop(it)!! } } }

    @Test
    fun storePricesReachTheShopTabsAndTheSubscriptionScreen() {
        start()
        val shop = openShop()
        val tabs = shop.requireView().findViewById<TabLayout>(R.id.tabLayout)
        fun tabPrice(tab: Int) = tabs.getTabAt(tab)!!.customView!!.findViewById<TextView>(R.id.packPrice).text.toString()
        // Both prices must have arrived before tab 0's per-loop price is read.
        waitFor("the tab prices") { tabPrice(0) == "$2.49" && tabPrice(1) == "$7.99" }
        assertEquals("$0.50", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.loopPrice).text.toString())
        // The store answers again and the tabs are rebuilt: the tab listeners are the new mediator's and the shop's.
        (app.activity.getCoreMainVM().billingProvider as BillingHost).billing.querySkuDetails(SkuType.INAPP, listOf(PKG + ".basic_pack_jazz"))
        settle()
        // Reads Material TabLayout's private selectedListeners by reflection. Exactly two means
        // the rebuild replaced the previous mediator's listener rather than adding a new one
        // beside it.
        val listeners = TabLayout::class.java.getDeclaredField("selectedListeners").apply { isAccessible = true }.get(tabs) as List<*>
        assertEquals(2, listeners.size)
        val basic = packs(shop, 0)
        waitFor("the pack prices") { app.row(basic, 0).findViewById<TextView>(R.id.price).text == "$2.49" }
        assertEquals("$1.99", app.row(basic, 1).findViewById<TextView>(R.id.price).text.toString())

        app.click(R.id.backgroundButtonSubscribeInShop)
        waitFor("the subscription screen") { app.screen() is SubscribeFragment }
        val subscribe = app.screen().requireView()
        fun option(id: Int, text: Int) = subscribe.findViewById<View>(id).findViewById<TextView>(text).text.toString()
        waitFor("the plan prices") { option(R.id.sub1month, R.id.monthCostText) == "2.99 USD / month" }
        assertEquals("2.00 USD / month", option(R.id.sub12month, R.id.monthCostText))
        // Save 33% matches 2.00 against 2.99 a month: 1 − 2.00 / 2.99 ≈ 0.331.
        assertEquals("Save 33%", option(R.id.sub12month, R.id.saveText))
        assertEquals("49.99 USD", option(R.id.onePaymentButton, R.id.yearCostText))

        // The plans leave "Subscribe now" in the window, and a touch at its centre there reaches it.
        val button = subscribe.findViewById<View>(R.id.subscribeButton)
        val window = app.activity.window.decorView
        val at = IntArray(2).also(button::getLocationInWindow)
        // The button's bottom edge, in window coordinates, must lie within the decor view's
        // height.
        assertTrue("\"Subscribe now\" below the window", at[1] + button.height <= window.height)
        val now = SystemClock.uptimeMillis()
        // The touch is dispatched to the decor view rather than to the button. Normal hit-testing
        // therefore applies, and any view covering the button's centre would take the touch.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, it, at[0] + button.width / 2f, at[1] + button.height / 2f, 0))
        }
        waitFor("the store's purchase screen") { shadowOf(app.activity).peekNextStartedActivity() != null }
        // nextStartedActivity also removes the intent that was only peeked at above.
        assertEquals(ProxyBillingActivity::class.java.name, shadowOf(app.activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBuyEndsUnpaidAndUnlocksNothing() {
        start()
        val loops = openPackLoops(openShop(), 0)
        waitFor("the buy button") { loops.text(R.id.buyButton) == "Buy for $2.49" }
        app.click(R.id.buyButton)
        waitFor("the store's purchase screen") { shadowOf(app.activity).peekNextStartedActivity() != null }
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(ProxyBillingActivity::class.java.name, intent.component!!.className)
        // Robolectric only records started activities, so the test builds ProxyBillingActivity
        // itself. Its onCreate reports USER_CANCELED to the current client and then finishes.
        Robolectric.buildActivity(ProxyBillingActivity::class.java, intent).setup()

        val result = app.activity.getCoreMainVM().paymentResults
        waitFor("the payment result") { result.value != null }
        assertEquals(PaymentErrorType.USER_CANCELED, (result.value as PaymentError).errorType)
        settle()
        // No SKU reached the owned list, and neither loops 5 to 7 nor basic pack 1 became bought.
        assertTrue(app.activity.getCoreMainVM().skuList.value.isNullOrEmpty())
        assertTrue(shopLoops().none { it.isBought })
        assertFalse(io { app.get<IShopRepository>().getBasicPack(1).isBought })
    }

    @Test
    fun anOwnedPackUnlocksItsLoopsInTheLoopsListAndShowsTheSnackbar() {
        start(".basic_pack_funk" to SkuType.INAPP)
        val newLoops = app.activity.getString(R.string.added_new_loops)
        // The snackbar is found by its text among all the texts under the decor view.
        waitFor("the snackbar") { newLoops in app.texts(app.activity.window.decorView) }
        @Suppress("UNCHECKED_CAST")
        val list = (app.screen().requireView().findViewById<RecyclerView>(R.id.loopsRecyclerLoopsFragment).adapter
                as BaseLoopsAdapter<LoopModel>)
        // Exactly loops 5 and 6 must be listed, in that order, and loop 7 must not be in the list.
        waitFor("the funk loops in the list") { list.loops.filter { it.loopId in 5..7 }.map { it.loopId } == listOf(5, 6) }
        assertTrue(list.loops.filter { it.loopId in 5..6 }.all(LoopModel::isBought))
    }

    @Test
    fun aSubscriptionUnlocksEverything() {
        start(".subs_1" to SkuType.SUBS)
        val repo = app.get<IShopRepository>()
        // Every shop loop, basic pack and mega pack must become bought from the one subscription.
        waitFor("every pack and loop bought") {
            shopLoops().all { it.isBought } && io { repo.allBasicPacks().all { it.isBought } && repo.allMegaPacks().all { it.isBought } }
        }
        waitFor("no ads") { app.activity.getCoreMainVM().isAdsFree }

        // The shop of an owner opens the premium screen; back on the loops screen, a store refresh
        // that resets a pack leaves the loops toolbar as it is.
        app.click(R.id.shopClickThiefNavigator)
        waitFor("the premium screen") { app.screen() is ShopPremiumBoughtFragment }
        app.click(R.id.loopClickThiefNavigator)
        waitFor("the loops screen") { app.screen() is LoopsFragment }
        // The reset is written straight into the repository while the loops screen is showing.
        io { repo.insertOrUpdateBasicPack(repo.getBasicPack(1).copy(isBought = false)) }
        settle()
        assertEquals(View.VISIBLE, app.view<View>(R.id.leftToolbarButton).visibility)
    }

    @Test
    fun theShopFiltersNarrowAPacksLoops() {
        start()
        val loops = openPackLoops(openShop(), 1)
        val list = loops.requireView().findViewById<RecyclerView>(R.id.list)
        // The chosen mega pack lists three loops before any filter is applied.
        waitFor("the mega pack's loops") { list.adapter?.itemCount == 3 }

        app.click(R.id.rightToolbarButton)
        waitFor("the shop filters") { app.screen().view?.findViewById<RecyclerView>(R.id.genreRecyclerFilters)?.adapter?.itemCount == 2 }
        // The row showing "jazz" is picked, not a fixed position, and first throws if no row shows
        // it.
        val genres = app.screen().requireView().findViewById<RecyclerView>(R.id.genreRecyclerFilters)
        (0 until 2).map { app.row(genres, it) }.first { app.texts(it).contains("jazz") }.performClick()
        settle()
        app.click(R.id.leftToolbarButton)

        waitFor("the filtered loops") { app.screen() is ShopLoopsListFragment }
        val filtered = app.screen() as ShopLoopsListFragment
        waitFor("one loop left") { filtered.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.itemCount == 1 }
        // One of the pack's three loops passes the jazz filter.
        assertEquals("Filters on: 1 of 3 loops", filtered.text(R.id.filtersInfo))
    }

    private companion object {
        /**
         * The prefix of every SKU in these tests.
         */
        const val PKG = "pl.weldevo.drumloops"
    }
}
