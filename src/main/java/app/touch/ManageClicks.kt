/*
 * setTouchTint passes the callback, tint colour and view to ManageClicksTouchListener.
 * ClickCoroutine is the repeating click body, which runs on the main thread until its coroutine is
 * cancelled.
 */
package app.touch

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.annotation.ColorRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/** The click job of the button held down now; one at a time. */
@JvmField
var clickJob: Job? = null

/** While [imageView] is held down it is tinted and [onClick] repeats; releasing stops both. */
@SuppressLint("ClickableViewAccessibility")
fun setTouchTint(imageView: ImageView, onClick: () -> Unit, @ColorRes tintColor: Int) =
    imageView.setOnTouchListener(ManageClicksTouchListener(onClick, tintColor, imageView))

/** One click at once, then a click every [REPEAT_MS] after the first [HOLD_MS], on the main thread. */
class ClickCoroutine(private val onClick: () -> Unit) : suspend (CoroutineScope) -> Unit {
    // withContext(Dispatchers.Main) keeps onClick on the UI thread, whatever scope launches it.
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.Main) {
        onClick()
        // Held for one second, this gives clicks at about 0, 400, 500, 600 and so on up to 1000
        // ms, roughly eight in all.
        delay(HOLD_MS)
        // Cancelling the job also ends delay with a CancellationException, so the loop stops at
        // once.
        while (isActive) {
            onClick()
            delay(REPEAT_MS)
        }
    }

    companion object {
        const val HOLD_MS = 400L
        const val REPEAT_MS = 100L
    }
}
