/*
 * Activity-scoped state shared between loop screens. A loopId of -1 means no loop is waiting to be
 * scrolled to.
 */
package pl.weldevo.drumloops.loops.loopInfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pl.weldevo.drumloops.loops.model.LoopModel

class CurrentLoopSharedViewModel : ViewModel() {
    var loopId: Int = -1
    var isFirstTodayOpen = true
    var loop = MutableLiveData<LoopModel?>()
    var playingLoopForSearchPosition: LoopModel? = null
}
