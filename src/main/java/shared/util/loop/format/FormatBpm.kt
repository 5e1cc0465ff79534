package shared.util.loop.format

import pl.weldevo.drumloops.loops.model.LoopModel

/**
 * The tempo the loop plays at: its base BPM while it keeps the default, else the chosen one.
 */
fun LoopModel.formatBpm(): String = (if (useDefaultBpm) baseBpm else currentBpm).toString()
