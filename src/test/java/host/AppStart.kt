/*
 * Each run step advances the main looper by 100 ms, hands any started services their commands,
 * then saves the window only when its visible texts have changed, so a screen that stays the same
 * yields no new file. The three fields carry this state across steps and across Back presses.
 */
package host

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command, not a test (surefire leaves it out of `mvn test`): Robolectric, the
 * app's host here, creates the Application the manifest names and starts the launcher activity,
 * then lets the main looper run for a few seconds, doing the system's part for the services the
 * app starts. Each time the window shows other texts, it writes a picture of the window to
 * target/app-start-N.png and prints the texts of the visible views. With -Dback=N it then presses
 * the Back key N times, as a user would, letting the app run after each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    /**
     * Incremented before each service command, so every startCommand gets its own start id,
     * beginning at 1.
     */
    private var startId = 0
    /**
     * Numbers the pictures from 1 over the whole run, Back presses included.
     */
    private var screens = 0
    /**
     * The texts of the last saved screen; a step that finds the same texts writes nothing.
     */
    private var lastTexts = emptyList<String>()

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        // The launcher intent declared in the manifest; the !! fails if the package has none.
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start, resume and visible before any stepping
        // begins.
        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()
        run(activity)
        // The back property defaults to "0", so without -Dback only the start runs; a value that
        // is not a number fails in toInt.
        repeat(System.getProperty("back", "0").toInt()) {
            activity.onBackPressed()
            run(activity)
        }
    }

    /**
     * 30 steps, each of 100 ms of looper time plus 20 ms of real sleep, give about 3 s of app time
     * per run and let work on other threads move on between steps.
     */
    private fun run(activity: Activity) = repeat(RUN_STEPS) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        runStartedServices()
        Thread.sleep(20)
        showWindow(activity)
    }

    /** The system's part: a service the app starts is created and handed the command. */
    private fun runStartedServices() {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedService hands out the next queued intent or null, which ends the sequence, so
        // the loop drains the queue.
        generateSequence { application.nextStartedService }.forEach { intent ->
            val serviceClass = Class.forName(intent.component!!.className).asSubclass(Service::class.java)
            Robolectric.buildService(serviceClass, intent).create().startCommand(0, ++startId)
        }
    }

    private fun showWindow(activity: Activity) {
        val window = activity.window.decorView
        val texts = mutableListOf<String>().also { collectTexts(window, it) }
        // A window that has not been laid out has width 0 and cannot back a bitmap; unchanged
        // texts mean the same screen.
        if (texts == lastTexts || window.width == 0) return
        lastTexts = texts
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs creates the target folder when it
        // is missing.
        val png = File("target/app-start-${++screens}.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("--- ${activity.javaClass.simpleName}, window ${window.width}x${window.height}: $png")
        texts.forEach(::println)
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }

    private companion object {
        const val RUN_STEPS = 30
    }
}
