package app.splash

import android.os.Looper
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import java.time.Duration

/** Starts the launcher activity and lets the splash hand over to the loops list. */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.awaitLoopsList() }

/** The day's first opening offers the subscription over the loops list (when the store answers); back leaves it. */
fun MainActivity.awaitLoopsList() {
    runUntil { navController.currentDestination?.id == R.id.subscriptionFragment }
    if (navController.currentDestination?.id == R.id.subscriptionFragment) onBackPressed()
    runUntil { navController.currentDestination?.id == R.id.loopsFragment && findViewById<View>(R.id.loopsRecyclerLoopsFragment) != null }
}

/** Runs the main looper (and lets background work finish) until [done], for at most 5 s. */
fun runUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
