/*
 * Records which loop model id is current; id starts at 1 and, being outside the constructor, is
 * left out of equals, hashCode and copy.
 */
package pl.weldevo.drumloops.loops.model

import androidx.annotation.Keep

@Keep
data class CurrentSetLoopModel(val currentLoopModelId: Int) {
    var id = 1
}
