/*
 * Snapshot posted to observers, pairing a loop with whether playback is running.
 */
package pl.weldevo.drumloops.player.loop

import pl.weldevo.drumloops.loops.model.LoopModel

data class LoopPlayerStateModel(
        val isPlaying: Boolean = false,
        val currentLoopModel: LoopModel
)
