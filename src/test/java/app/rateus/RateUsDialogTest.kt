/*
 * Tests the rate-us dialog shown over the loops screen with RateUsPromptAction callbacks, checking
 * the opening count and the open flag in its preferences and the store intent started by yes.
 */
package app.rateus

import android.content.Intent
import android.view.View
import app.splash.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.waitFor

/** The rate-us dialog has no moment to show in the app: it is shown here as a caller would. */
@RunWith(RobolectricTestRunner::class)
class RateUsDialogTest {

    /**
     * A property initialiser, so JUnit's fresh instance per test gives each test its own app at
     * the loops screen.
     */
    private val app = AppDriver().apply { toLoops() }
    private val mainActivity: MainActivity = app.activity

    @After
    fun stopApp() = AppDriver.end { app }
    private val prefs = SplashViewModel.get(mainActivity).rateUsPrefs

    /**
     * RateUsPromptAction is cast to a Kotlin function type for the callbacks; 0, 1 and 2 pair with
     * yes, close and later.
     */
    @Suppress("UNCHECKED_CAST")
    private fun showRateUs() = RateUsDialog().apply {
        onYesCallback = RateUsPromptAction(0, prefs) as () -> Unit
        onCloseCallback = RateUsPromptAction(1, prefs) as () -> Unit
        onLaterCallback = RateUsPromptAction(2, prefs) as () -> Unit
        show(mainActivity.supportFragmentManager, "RateUs")
        // Returns only once the dialog's view exists, so callers can find its buttons.
        waitFor("the rate-us dialog") { view != null }
    }

    @Test
    fun laterResetsTheOpeningCount() {
        // commit writes synchronously, so the value is in place before the dialog reads it.
        prefs.getSharedPreferences().edit().putInt("KEY_NUMBER_OF_OPENINGS", 7).commit()
        showRateUs().requireView().findViewById<View>(R.id.rateUsFragmentLaterTextView).performClick()
        assertEquals(0, prefs.getOpeningCount())
    }

    @Test
    fun yesOpensTheStorePageAndTheCloseButtonOnlyCloses() {
        prefs.getSharedPreferences().edit().putBoolean("KEY_IS_RATE_US_OPEN", true).commit()
        showRateUs().requireView().findViewById<View>(R.id.closeRateUs).performClick()
        // Close starts no activity and clears the open flag; the default true in the read makes a
        // missing key fail too.
        assertEquals(null, shadowOf(mainActivity).nextStartedActivity)
        assertFalse(prefs.getSharedPreferences().getBoolean("KEY_IS_RATE_US_OPEN", true))

        showRateUs().requireView().findViewById<View>(R.id.rateUsFragmentYesTextView).performClick()
        val intent = shadowOf(mainActivity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=${mainActivity.packageName}", intent.dataString)
    }
}
