/*
 * Starts and drives the whole app inside a Robolectric test, the way the system and a user would,
 * and takes it down afterwards. Construction order matters: Firebase is initialised, the player
 * service is created and registered for binding, the launcher activity is set up, and init
 * delivers the start command the activity queued. Tests then move through screens with click,
 * press, row and toLoops. Each action is followed by settle or waitFor, which advance the main
 * looper in 100 ms steps while worker threads get real time. end closes the service and players
 * and always runs endApp.
 */
package pl.weldevo.drumloops.player

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.drm.ui.LicenceTestSupport
import com.android.billingclient.api.StandInStore
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.firebase.FirebaseApp
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.database.closeDatabase
import pl.weldevo.drumloops.loops.BaseLoopsAdapter
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.gms.payments.LocalBillingDb
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import java.time.Duration

/** The tests' one start of the app: from its launcher activity, which it then drives as a person would. */
class AppDriver {
    // The host's part: on a device Firebase's own content provider does this before the app starts.
    private val firebase = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    /**
     * The system's part for the playback service: MainActivity binds it with BIND_AUTO_CREATE, so it is
     * created and its binder handed to the activity; the command MainActivity starts it with is delivered.
     */
    val service: ServiceController<PlayerService> = Robolectric.buildService(PlayerService::class.java).create().also {
        val application = RuntimeEnvironment.getApplication()
        // Properties initialise in order, so this binder is registered before the activity below
        // is built and binds during setup.
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, PlayerService::class.java), it.get().onBind(Intent(application, PlayerService::class.java)))
    }
    /** Started as the launcher does: the activity the manifest names for MAIN/LAUNCHER. */
    val controller: ActivityController<MainActivity> = RuntimeEnvironment.getApplication().let { app ->
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Throws if the manifest's launcher names another activity, so a test never starts from
        // another entry point.
        check(launch.component!!.className == MainActivity::class.java.name)
        // setup runs the activity through create, start, postCreate, resume and visible.
        Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    }
    /**
     * Read through the controller each time, so it follows the instance the controller holds,
     * including after recreate.
     */
    val activity: MainActivity get() = controller.get()

    init {
        // The activity's startService was only recorded; it is taken from the queue here and run
        // on the service created above.
        val start = shadowOf(activity.application).nextStartedService
        check(start.component!!.className == PlayerService::class.java.name) { "MainActivity starts $start" }
        service.withIntent(start).startCommand(0, 1)
    }

    /**
     * Resolves from the Koin container, so it works only while Koin is started; endApp's stopKoin
     * ends that.
     */
    inline fun <reified T : Any> get(): T = GlobalContext.get().get(T::class)

    /**
     * Waits for the loops screen once the store has answered: the first start's subscription offer,
     * which opens at that answer, is closed as a user would.
     */
    fun toLoops() = waitFor("the loops screen and the store's answer") {
        // Runs on every poll, so the offer is closed whenever it appears, before or after the
        // loops screen.
        if (activity.navController.currentDestination?.id == R.id.subscriptionFragment) activity.onBackPressedDispatcher.onBackPressed()
        // runCatching covers polls where the nav host has no child yet and screen()'s first()
        // throws. A non-null skuList is the store's answer.
        activity.navController.currentDestination?.id == R.id.loopsFragment && (runCatching { screen() }.getOrNull() as? LoopsFragment)?.isResumed == true &&
            activity.getCoreMainVM().skuList.value != null
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun click(id: Int) {
        // performClick returns false when no listener ran, which fails here with the view's
        // resource name.
        check(view<View>(id).performClick()) { "no click listener on ${activity.resources.getResourceEntryName(id)}" }
        settle()
    }

    /** A press and release, for the buttons that act while held (press-to-repeat). */
    fun press(view: View) {
        val now = SystemClock.uptimeMillis()
        // Robolectric moves its clock a frame on for each frame the views ask for (a playing loop's
        // tile pulses), and held that long the button repeats: paused, the clock stands still.
        ShadowChoreographer.setPaused(true)
        // Both events carry the same downTime, now, which ties the release to this press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // The click comes from a coroutine that reaches the main thread; the looper's clock stands
        // still meanwhile, so the held button does not repeat.
        repeat(25) {
            // 25 rounds of 20 ms real sleep give the coroutine time to post the click; idle then
            // runs only what is already due.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The release is stamped 100 ms after the press; the time is passed in, not read from a
        // clock.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Unpaused before settle, so frame callbacks and the clock advance again.
        ShadowChoreographer.setPaused(false)
        settle()
    }

    /** The fragment shown in the nav host. */
    fun screen(): Fragment = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments.first()

    /**
     * first throws NoSuchElementException if no child fragment sits in that container.
     */
    fun childOf(parent: Fragment, containerId: Int): Fragment =
        parent.childFragmentManager.fragments.first { it.id == containerId }

    /**
     * Throws if no fragment has the tag, since null cannot be cast to DialogFragment.
     */
    fun dialog(parent: Fragment, tag: String): DialogFragment =
        parent.childFragmentManager.findFragmentByTag(tag) as DialogFragment

    /** The row of [recycler] at [position], scrolled into view. */
    fun row(recycler: RecyclerView, position: Int): View {
        recycler.scrollToPosition(position)
        // Scrolling only requests a layout; two settle steps let it run before the holder is
        // looked up.
        settle(2)
        waitFor("row $position of ${activity.resources.getResourceEntryName(recycler.id)}") { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The tile of the loops grid that shows the loop [name], scrolled into view. */
    fun loopTile(name: String): View {
        val grid = view<RecyclerView>(R.id.loopsRecyclerLoopsFragment)
        // A name not in the adapter gives -1, and row then times out.
        return row(grid, (grid.adapter as BaseLoopsAdapter<*>).loops.indexOfFirst { (it as LoopModel).name == name })
    }

    /** The texts of the shown views under [view]. */
    fun texts(view: View): List<String> = when {
        // A hidden view and everything under it give no text, so a row reads only what a user
        // sees.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Depth first, in child order, so texts come out in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun loopsPlayerState() = get<ILoopsPlayer>().loopPlayerStateEvents.value

    /** The ExoPlayer inside the loop player, which also plays the promoted apps' samples. */
    fun loopsEngine(): ExoPlayer = engineOf(get<ILoopsPlayer>())

    fun arrPlayerState() = get<IArrPlayer>().arrPlayerStateEvents.value

    /** The files of the loops the arrangement player's engine was given, in order. */
    fun arrEngineLoops(): List<String> {
        val timeline = engineOf(get<IArrPlayer>()).currentTimeline
        // The timeline has one window per media item given to the engine; the last path segment is
        // each file's name.
        return (0 until timeline.windowCount).map { timeline.getWindow(it, Timeline.Window()).mediaItem.playbackProperties!!.uri.lastPathSegment!! }
    }

    private fun engineOf(player: Any): ExoPlayer {
        // Reaches two private fields by reflection, the player's audioPlayer and then its _player;
        // a missing field throws NoSuchFieldException.
        val audio = player.javaClass.getDeclaredField("audioPlayer").apply { isAccessible = true }.get(player)
        return audio.javaClass.getDeclaredField("_player").apply { isAccessible = true }.get(audio) as ExoPlayer
    }

    /** Releases the players' engines. */
    fun close() {
        // The service goes first, then both players are released through the container, which
        // endApp stops afterwards.
        service.destroy()
        get<ILoopsPlayer>().releasePlayer()
        get<IArrPlayer>().releasePlayer()
        // One step lets release work posted to the main looper run.
        settle(1)
    }

    /**
     * PHONE has the qualifier form of Robolectric's configuration: 360 dp wide and 760 dp tall.
     */
    companion object {
        /** A phone's screen: Robolectric's default one leaves no room for the lists above the players. */
        const val PHONE = "w360dp-h760dp"

        /** After each test: the app's engines, then what [endApp] clears. */
        fun end(app: () -> AppDriver?) {
            try {
                app()?.close()
            } finally {
                endApp()
            }
        }
    }
}

/** Lets the main looper and the app's worker threads (Room, the player) run for [steps] × 100 ms. */
fun settle(steps: Int = 10) = repeat(steps) {
    // idleFor moves the looper's clock 100 ms on and runs everything due by then; the real 20 ms
    // sleep lets worker threads progress. The default of 10 steps is one simulated second.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}

/**
 * The tests' one wait: runs the app until [done] holds, and fails, naming [what], after 20 s. With
 * [runLooper] false only the worker threads run meanwhile; the main looper's work stays queued.
 */
fun waitFor(what: String, runLooper: Boolean = true, done: () -> Boolean) {
    // The deadline is in wall-clock time, apart from the looper clock that settle advances.
    val end = System.currentTimeMillis() + 20_000
    // done is checked before any step, so a condition that already holds returns at once with
    // nothing run.
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        if (runLooper) settle(1) else Thread.sleep(20)
    }
}

/**
 * After each test that started the app: the container, the licence check's state, the databases and
 * the stand-in store's purchases go, so that the next test's app starts as a new process would.
 */
fun endApp() {
    // Each step clears state that a new process would not have; after stopKoin, get no longer
    // resolves anything.
    stopKoin()
    LicenceTestSupport.reset()
    closeDatabase()
    LocalBillingDb.instance?.close()
    // Closed and then set to null, so the next app's start opens a new billing database.
    LocalBillingDb.instance = null
    StandInStore.clearOwnedPurchases()
}

/** A loop of the seeded list, by name. */
fun List<LoopModel>.named(name: String) = first { it.name == name }
