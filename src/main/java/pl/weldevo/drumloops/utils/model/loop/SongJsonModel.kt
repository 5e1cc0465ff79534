package pl.weldevo.drumloops.utils.model.loop

import pl.weldevo.drumloops.loops.model.LoopModel

/**
 * Top-level shape of songs.json: a version number plus its loops.
 */
data class SongJsonModel(
    val version: Int,
    val loops: List<LoopModel>
)
