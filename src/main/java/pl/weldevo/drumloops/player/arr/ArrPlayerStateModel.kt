/*
 * Snapshot of player state posted to observers: playing, paused and current arrangement.
 */
package pl.weldevo.drumloops.player.arr

import pl.weldevo.drumloops.arrangement.model.ArrangementModel

data class ArrPlayerStateModel(
    val isPlaying: Boolean = false,
    val isPaused: Boolean = false,
    val currentArr: ArrangementModel
)
