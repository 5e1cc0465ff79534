/*
 * Drives the menu opened from the loops toolbar: the settings list, the FAQ fetched from a local
 * test server, the credits, and the promoted apps pager in the toolbar. A setting is opened by
 * finding the row whose texts contain its title in the menu's single child
 * PreferenceFragmentCompat. Results are checked on screen and in storage: the keep-screen-on flag
 * against both the settings table and the window, and the FAQ against faqDao. Each test starts a
 * fresh app on the loops screen and ends it in stop.
 */
package pl.weldevo.drumloops.menu

import FaqServer
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.database.LoopsDatabase
import pl.weldevo.drumloops.faq.fragment.FaqFragment
import pl.weldevo.drumloops.menu.credits.CreditsFragment
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.settle
import pl.weldevo.drumloops.player.waitFor
import pl.weldevo.drumloops.shop.shop.ShopFragment

/** The menu's settings, FAQ and credits, and the promoted apps, from the loops screen. */
@RunWith(RobolectricTestRunner::class)
class MenuScreensTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = AppDriver()
        app.toLoops()
    }

    @After
    fun stop() = AppDriver.end { if (::app.isInitialized) app else null }

    /**
     * Each row's visible texts in adapter order. Every row is scrolled into view to be read, so
     * long lists take a few settle steps per row.
     */
    private fun rows(recycler: RecyclerView) = (0 until recycler.adapter!!.itemCount).map { app.texts(app.row(recycler, it)) }

    /** Opens the menu from the loops toolbar and taps the setting titled [title]. */
    private fun openSetting(title: String) {
        app.click(R.id.leftToolbarButton)
        // The preference list is a child fragment added after the menu itself, so its arrival is
        // awaited.
        waitFor("the settings") { (app.screen() as? MenuFragment)?.childFragmentManager?.fragments?.isNotEmpty() == true }
        val list = ((app.screen() as MenuFragment).childFragmentManager.fragments.single() as PreferenceFragmentCompat).listView
        // An unknown title gives -1, and row then times out naming position -1.
        val position = rows(list).indexOfFirst { title in it }
        app.row(list, position).performClick()
        settle()
    }

    /**
     * Reads the column straight from the settings table's first row, bypassing the app's data
     * layer; 1 means on.
     */
    private fun storedKeepOnScreen() = LoopsDatabase.getDatabase(app.activity).openHelper.readableDatabase.query("SELECT keepOnScreen FROM settings")
        .use { it.moveToFirst(); it.getInt(0) == 1 }

    /**
     * Infix and binds tighter than !=, so this is (flags and FLAG_KEEP_SCREEN_ON) != 0.
     */
    private fun keepsScreenOn() = app.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun keepScreenOnIsStoredAndSetsTheWindowFlag() {
        openSetting(app.activity.getString(R.string.txt_keep_screen_on))
        // The table and the window flag are checked in one wait, so the test fails if either one
        // lags behind the tap.
        waitFor("the setting off") { !storedKeepOnScreen() && !keepsScreenOn() }
        val list = ((app.screen() as MenuFragment).childFragmentManager.fragments.single() as PreferenceFragmentCompat).listView
        // The same row is tapped a second time without reopening the menu, so the setting toggles
        // back.
        app.row(list, rows(list).indexOfFirst { app.activity.getString(R.string.txt_keep_screen_on) in it }).performClick()
        waitFor("the setting on") { storedKeepOnScreen() && keepsScreenOn() }
    }

    @Test
    fun faqFromTheServerIsShownAndStored() {
        // The server listens on the port of the app's own FAQ URL, so the app's request reaches
        // it. finally stops the server even when an assertion fails.
        val server = FaqServer.start(Uri.parse(app.activity.getString(R.string.faq_server_url)).port)
        try {
            openSetting(app.activity.getString(R.string.faq))
            // Three rows from the server's answer; each row's texts are the question, then the
            // answer.
            waitFor("the FAQ") { (app.screen() as? FaqFragment)?.view?.findViewById<RecyclerView>(R.id.faqRecycler)?.adapter?.itemCount == 3 }
            val shown = rows(app.view(R.id.faqRecycler))
            assertEquals("1. How do I change the tempo of a loop?", shown[0][0])
            assertTrue(shown[2][1].startsWith("Bought loops appear in the loops list"))
            // first() takes one emission of the DAO's flow, blocking the test thread until it
            // arrives.
            val stored = runBlocking { LoopsDatabase.getDatabase(app.activity).faqDao().getAllFaq().first() }
            assertEquals(listOf(1, 2, 3), stored.map { it.id })

            // A sale notification's tap opens the shop over the FAQ; back, the FAQ's old list is off its adapter.
            val faq = app.screen()
            val oldList = app.view<RecyclerView>(R.id.faqRecycler)
            // MainActivity.getIntent's intent is delivered to the running activity as a new
            // intent, not as a new launch.
            app.controller.newIntent(MainActivity.getIntent(app.activity, "true"))
            waitFor("the shop") { app.screen() is ShopFragment }
            app.activity.onBackPressedDispatcher.onBackPressed()
            // The same FAQ fragment must return with a new view; its old RecyclerView must have
            // been detached from its adapter.
            waitFor("the FAQ again") { app.screen() === faq && faq.view != null }
            assertNull(oldList.adapter)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun creditsListTheBundledDrummers() {
        openSetting(app.activity.getString(R.string.txt_credits))
        waitFor("the credits") { app.screen() is CreditsFragment }
        val shown = rows(app.view(R.id.drummersRecyclerCredits))
        // A row's first text is the drummer's name and its second the description.
        assertEquals(listOf("Studio Drummer A", "Studio Drummer B"), shown.map { it[0] })
        assertEquals("Played the jazz loops.", shown[1][1])
    }

    @Test
    fun promotedAppOpensItsDialogAndPlaysItsSample() {
        val pager = app.view<ViewPager>(R.id.promotedAdsViewPagerToolbar)
        assertEquals(View.VISIBLE, pager.visibility)
        // Pager pages carry their position as a tag, so the current page's view is found by
        // currentItem.
        pager.findViewWithTag<View>(pager.currentItem).performClick()
        settle()
        val dialog = app.activity.supportFragmentManager.findFragmentByTag("promoteAds")!!.requireView()
        assertEquals("Metronome", dialog.findViewById<TextView>(R.id.promoteApTitle).text.toString())
        // The label must turn to stop at once on the tap, before the sample has loaded.
        dialog.findViewById<View>(R.id.clickThiefPromoteAd).performClick()
        assertEquals(app.activity.getString(R.string.stop), dialog.findViewById<TextView>(R.id.playTextViewPromoteAd).text.toString())
        // The sample is read from the app's assets; its Vorbis sound has no decoder on this host,
        // so the test stops at the player holding the sample's track and being told to play it.
        waitFor("the sample in the player") { app.loopsEngine().currentTrackGroups.length == 1 }
        // The player must hold the sample as an asset URI.
        assertEquals(Uri.parse("file:///android_asset/sounds/com.example.metronome.ogg"), app.loopsEngine().currentMediaItem!!.playbackProperties!!.uri)
        assertEquals("audio/vorbis", app.loopsEngine().currentTrackGroups[0].getFormat(0).sampleMimeType)
        assertTrue(app.loopsEngine().playWhenReady)
    }

    @Test
    fun aRotationAsAPromotedAppOpensLeavesItsDialogClosed() {
        val pager = app.view<ViewPager>(R.id.promotedAdsViewPagerToolbar)
        pager.findViewWithTag<View>(pager.currentItem).performClick()
        // The device rotates before the dialog has come up.
        app.controller.recreate()
        settle()
        assertNull(app.activity.supportFragmentManager.findFragmentByTag("promoteAds"))
    }
}
