/*
 * Shared volume state; the current level is LiveData for observers, and the other fields start
 * null or 0.
 */
package pl.weldevo.drumloops.volume

import android.media.AudioManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VolumeSharedViewModel : ViewModel() {
    var audioManager: AudioManager? = null
    var max: Int = 0
    val currentVolume = MutableLiveData<Int>()
    var lastVolume: Int = 0
}
