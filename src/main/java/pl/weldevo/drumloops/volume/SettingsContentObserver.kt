/*
 * On each content-change notification, rereads the music stream volume. It invokes the listener
 * only if that volume differs from the last seen value, which starts at the volume read on
 * construction.
 */
package pl.weldevo.drumloops.volume

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

class SettingsContentObserver(
    private val context: Context,
    handler: Handler,
    private val volumeChangeListener: () -> Unit
) :
    ContentObserver(handler) {

    private var previousVolume: Int =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(
            AudioManager.STREAM_MUSIC
        )

    private fun notifyVolumeChanged() {
        volumeChangeListener.invoke()
    }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)

        val currentVolume =
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(
                AudioManager.STREAM_MUSIC
            )

        val delta = previousVolume - currentVolume

        // Direction is ignored: 7 to 5 gives delta 2, 5 to 7 gives -2, and both notify.
        if (delta != 0) {
            notifyVolumeChanged()
            previousVolume = currentVolume
        }
    }
}
