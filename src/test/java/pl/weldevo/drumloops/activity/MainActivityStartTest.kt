/*
 * Starts the app as the launcher would and follows its first screens: the splash, then the loops
 * list with the subscription offer stacked on top of it, then the list alone with the toolbar and
 * navigator visible and no consent dialog. A second test recreates the activity and counts the
 * volume observers registered on system settings. Each test keeps its AppDriver in app so tearDown
 * can end it.
 */
package pl.weldevo.drumloops.activity

import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.ads.mediation.admob.AdMobAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.WeldevoApplication
import pl.weldevo.drumloops.flavour.FlavoursConst
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.waitFor
import pl.weldevo.drumloops.volume.SettingsContentObserver

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    private var app: AppDriver? = null

    /** Each test starts the app anew, as a new process would: the container goes with the old one. */
    @After
    fun tearDown() = AppDriver.end { app }

    @Test
    fun launcherStartsTheAppAndTheSplashHandsOverToTheLoopsList() {
        assertTrue(RuntimeEnvironment.getApplication() is WeldevoApplication)
        // The local app hides the field from here on; inside also, the name still means the field,
        // so tearDown gets the driver too.
        val app = AppDriver().also { app = it }
        val activity = app.activity
        // Right after the start the splash is the current destination; the hand-over happens
        // later, as the looper runs.
        assertEquals(R.id.splashFragment, activity.navController.currentDestination?.id)

        // The loops list opens, and on its first visit offers the subscription on top of it ...
        waitFor("the subscription offer") { activity.navController.currentDestination?.id == R.id.subscriptionFragment }
        // The offer's previous entry shows that it was opened over the loops list, not in place of
        // it.
        assertEquals(R.id.loopsFragment, activity.navController.previousBackStackEntry?.destination?.id)
        // ... which the user closes to see the list.
        activity.onBackPressed()
        // A LoopsFragment that has a view means the offer is gone and the list is drawn.
        waitFor("the loops list") { (app.screen() as? LoopsFragment)?.view != null }

        val list = app.screen().requireView().findViewById<RecyclerView>(R.id.loopsRecyclerLoopsFragment)
        // itemCount counts as 0 while the adapter is still missing, so this wait also covers the
        // adapter being set.
        waitFor("the loops in the list") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbarActivity).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.navigatorLayoutActivity).visibility)
        // The splash is left behind: back from the loops list leaves the app.
        assertNull(activity.navController.previousBackStackEntry)
        // Outside the EEA (the consent stand-in's default) no consent is asked and ads are personalised.
        assertNull(activity.supportFragmentManager.findFragmentByTag("ConsentDialog"))
        // With no npa extra the request is personalised; a missing extras bundle also passes.
        assertNull(FlavoursConst.getAdsRequest(activity.getCoreMainVM().ads).getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa"))
    }

    @Test
    fun aRecreatedActivityLeavesOneVolumeObserver() {
        val app = AppDriver().also { app = it }
        // A rotation: the destroyed activity's observer of the system volume goes with it.
        app.controller.recreate()
        val observers = shadowOf(app.activity.contentResolver).getContentObservers(Settings.System.CONTENT_URI)
        assertEquals(1, observers.count { it is SettingsContentObserver })
    }
}
