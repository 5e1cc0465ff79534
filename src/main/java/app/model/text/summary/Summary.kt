package app.model.text.summary

import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import shared.util.loop.format.formatBpm

/** The tempo and measure of an arrangement, e.g. "120 BPM • 4/4". */
fun ArrangementModel.arrangementSummary(): String =
    "${if (useDefaultBpm) baseBpm else currentBpm} BPM • $measure"

/** The tempo, measure and genre of a loop, e.g. "120 BPM • 4/4 • Rock". */
fun LoopModel.loopSummary(): String = "${formatBpm()} BPM • $measure • $genre"
