package pl.weldevo.drumloops.activity

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.weldevo.drumloops.R
import java.time.Duration

/** Starts the app as the launcher does: the activity the manifest names for MAIN/LAUNCHER. */
fun launchFromLauncher(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    check(launch.component!!.className == MainActivity::class.java.name)
    return Robolectric.buildActivity(MainActivity::class.java, launch).setup()
}

/** The screen the navigation host shows. */
fun MainActivity.shownFragment(): Fragment? =
    (supportFragmentManager.findFragmentById(R.id.navigationComponentActivity) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

/** Runs the main looper, letting the app's background work finish, until [value] is non-null. */
fun <T : Any> runUntil(value: () -> T?): T {
    repeat(100) {
        value()?.let { return it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    return value() ?: throw AssertionError("not reached")
}
