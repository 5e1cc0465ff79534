/*
 * Drives the app from its start to the loops list and checks how ads change what it does: an
 * interstitial shown on a toolbar tap delays the move to the menu, a subscription skips the ad,
 * and a rewarded ad unlocks a premium loop for a day and counts the reward in the repository. Each
 * test builds an AppDriver through loopsList, which keeps it in app so the @After method can end
 * it. The helper watchAdForLockedLoop taps through the list row and the paid-loop dialog, then
 * waits until either a toast appears or the loop turns free.
 */
package core.lib.impl.ads

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.android.billingclient.api.StandInStore
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.database.io
import pl.weldevo.drumloops.loops.LoopsAdapter
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.payment.PickerLoopFragmentPayment
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.waitFor

@RunWith(RobolectricTestRunner::class)
class AdsImplTest {

    /**
     * Kept so stopApp can end the running app after each test, whether the test passed or failed.
     */
    private var app: AppDriver? = null

    @After
    fun stopApp() = AppDriver.end { app }

    /** Starts the app and waits for its loops list. */
    private fun loopsList(): MainActivity = AppDriver().also { app = it }.apply { toLoops() }.activity

    @Test
    fun aNavigationWithAnAdLoadedShowsItAndThenMoves() {
        val activity = loopsList()
        val ad = activity.getCoreMainVM().interstitialAd
        assertTrue(ad.isLoaded)

        activity.findViewById<View>(R.id.leftToolbarButton).performClick()
        // isLoaded turning false right after the click is how the test sees that the ad is
        // showing; the destination stays the loops list until the ad closes.
        assertFalse("the ad is showing", ad.isLoaded)
        assertEquals(R.id.loopsFragment, activity.navController.currentDestination?.id)

        waitFor("the menu after the ad") { activity.navController.currentDestination?.id == R.id.menuFragment }
    }

    @Test
    fun aUserWithNoAdsMovesAtOnce() {
        // A subscription frees the app from ads.
        StandInStore.addOwnedPurchase("${RuntimeEnvironment.getApplication().packageName}.subs_12", "subs")
        val activity = loopsList()
        // The flag is polled rather than asserted, since the purchase is read only after the app
        // has started.
        waitFor("no ads") { activity.getCoreMainVM().isAdsFree }

        activity.findViewById<View>(R.id.leftToolbarButton).performClick()
        assertEquals(R.id.menuFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aRewardedAdUnlocksALockedLoopFor24HoursAndTheUnlockIsStored() {
        val activity = loopsList()
        watchAdForLockedLoop(activity, JAZZ_WALTZ)
        val repository = get(Repository::class.java)
        waitFor("the stored reward") { io { repository.rewardAd() } != null }

        val loop = lockedLoop(JAZZ_WALTZ)
        // Milliseconds to hours: 86,400,000 ms left gives exactly 24.0, and the lower bound of
        // 23.9 allows about six minutes between the unlock and this line.
        val hoursLeft = (loop.isFreeUntil - System.currentTimeMillis()) / 3_600_000.0
        assertTrue("free for 24 h, not $hoursLeft", hoursLeft in 23.9..24.0)
        assertTrue(loop.isFree)
        // One rewarded ad has been watched in this test, so the stored counter is 1.
        assertEquals(1, io { repository.rewardAd() }!!.counter)
    }

    @Test
    fun withNoAdLoadedTheToastShows() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Removing the active network before the app starts is how this test arranges for no ad to
        // be loaded; the toast it expects asks the user to check the connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = loopsList()
        watchAdForLockedLoop(activity, ROCK_SHUFFLE)

        assertEquals(activity.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast())
        assertFalse(lockedLoop(ROCK_SHUFFLE).isFree)
    }

    /** Taps the locked loop in the loops list, then "watch ad" in the paid-loop dialog. */
    private fun watchAdForLockedLoop(activity: MainActivity, loopId: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.loopsRecyclerLoopsFragment)
        // Read anew on each call, so every wait and lookup sees whichever adapter the list holds
        // at that moment.
        val adapter = { list.adapter as LoopsAdapter }
        waitFor("loop $loopId in the list") { adapter().loops.any { it.loopId == loopId } }
        // The position comes from the adapter's own loops, so it is the same position that app.row
        // binds.
        app!!.row(list, adapter().loops.indexOfFirst { it.loopId == loopId }).findViewById<View>(R.id.circleProgressBarLayoutItemLoop).performClick()
        waitFor("the paid-loop dialog") { activity.supportFragmentManager.fragments.any { it is PickerLoopFragmentPayment } }
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<PickerLoopFragmentPayment>().single()
        picker.requireView().findViewById<View>(R.id.buyForAdPickerLoopItemLayout).performClick()
        // Either outcome ends the wait; each test then asserts which of the two happened.
        waitFor("the toast or the unlock") { ShadowToast.getTextOfLatestToast() != null || lockedLoop(loopId).isFree }
    }

    /**
     * Reads the loop fresh from the repository off the main thread; the !! fails the test if no
     * loop has that id.
     */
    private fun lockedLoop(loopId: Int): LoopModel = io { get(Repository::class.java).getLoop(loopId)!! }

    private companion object {
        /** PREMIUM loops of the bundled catalogue. */
        const val JAZZ_WALTZ = 3
        const val ROCK_SHUFFLE = 4
    }
}
