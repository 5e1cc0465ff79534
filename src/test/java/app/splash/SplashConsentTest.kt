/*
 * End-to-end consent test: with the debug geography set before the app starts, the splash shows
 * the consent dialog and waits. Accepting stores one consent status and sends ads requests without
 * an npa extra; after the settings' reset preference asks again, declining stores another status
 * and sets npa to 1.
 */
package app.splash

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.consent_sdk.ConsentSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.waitFor
import pl.weldevo.drumloops.flavour.FlavoursConst
import pl.weldevo.drumloops.menu.PreferencesFragment
import ui.consent.listeners.ConsentDialogFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashConsentTest {

    private var app: AppDriver? = null

    @After
    fun stopApp() = AppDriver.end { app }

    /**
     * The consent SDK's own preferences, read and written directly for the debug geography and the
     * stored status.
     */
    private val store = ConsentSdk.get(RuntimeEnvironment.getApplication()).getInformation().store.preferences

    /**
     * Waits for the tagged dialog, taps the given button and drains the main looper so the
     * answer's effects land before the asserts.
     */
    private fun MainActivity.answerConsent(button: Int) {
        waitFor("the consent dialog") { supportFragmentManager.findFragmentByTag("ConsentDialog") is ConsentDialogFragment }
        (supportFragmentManager.findFragmentByTag("ConsentDialog") as Fragment).requireView().findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The npa value of the ads request built from the current ads state, or null when no extra is
     * set.
     */
    private fun MainActivity.npa() =
        FlavoursConst.getAdsRequest(getCoreMainVM().ads).getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa")

    @Test
    fun insideTheEeaTheConsentDialogShowsAndItsAnswerSetsTheAdsAgainAfterAReset() {
        store.edit().putInt("debug_geography", 1).commit()
        val app = AppDriver().also { app = it }
        val activity = app.activity
        waitFor("the consent dialog") { activity.supportFragmentManager.findFragmentByTag("ConsentDialog") != null }
        // Runs the clock well past the splash time to prove the splash stays until consent is
        // answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * SplashViewModel.SPLASH_TIME_MS))
        assertEquals("the splash waits for the answer", R.id.splashFragment, activity.navController.currentDestination?.id)

        activity.answerConsent(R.id.buttonYes)
        app.toLoops()
        assertEquals(2, store.getInt("consent_status", 0))
        assertEquals(null, activity.npa())

        // "Reset ads consent" in the settings asks again; decline sets non-personalised ads.
        activity.findViewById<View>(R.id.leftToolbarButton).performClick()
        // The preferences screen sits two fragment levels under the navigation host, so the wait
        // checks nested child fragments for a laid-out PreferencesFragment.
        waitFor("the settings") { activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments.orEmpty().any { it.view != null && it.childFragmentManager.fragments.any { f -> f is PreferencesFragment && f.view != null } } }
        val preferences = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<PreferencesFragment>().single()
        preferences.findPreference<Preference>("resetAdsPreferences")!!.performClick()
        activity.answerConsent(R.id.buttonNo)
        assertEquals(1, store.getInt("consent_status", 0))
        assertEquals("1", activity.npa())
    }
}
