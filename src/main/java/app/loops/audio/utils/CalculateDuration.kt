/*
 * Sums the durations of the given loops, opening each loop's asset and walking its chunks until
 * the data chunk is reached.
 */
package app.loops.audio.utils

import android.content.res.AssetManager
import pl.weldevo.drumloops.loops.model.LoopModel
import java.io.DataInputStream

private const val SOUNDS_FOLDER = "sounds/"

/**
 * The playing time in ms of the loops one after another, read from the headers of their WAV files
 * in assets/sounds: the size of each "data" chunk over the byte rate of its "fmt " chunk.
 */
fun calculateDuration(loops: List<LoopModel>, assets: AssetManager): Long = loops.sumOf { loop ->
    DataInputStream(assets.open(SOUNDS_FOLDER + loop.loopPath)).use { input ->
        input.skipBytes(12) // "RIFF", the file size and "WAVE"
        var byteRate = 0L
        var duration = 0L
        // For example, a data chunk of 352800 bytes at byte rate 176400 gives 352800 * 1000 /
        // 176400 = 2000 ms, which ends the loop.
        while (duration == 0L) {
            val chunkId = ByteArray(4).also { input.readFully(it) }.toString(Charsets.US_ASCII)
            // WAV fields are little-endian while readInt reads big-endian, hence reverseBytes; the
            // mask keeps sizes above Int.MAX_VALUE positive.
            val chunkSize = Integer.reverseBytes(input.readInt()).toLong() and 0xFFFFFFFFL
            when (chunkId) {
                "fmt " -> {
                    input.skipBytes(8) // format, channels and sample rate
                    byteRate = Integer.reverseBytes(input.readInt()).toLong()
                    // Twelve bytes of this chunk have been read already, and the rest of it, such
                    // as block align and bits per sample, is skipped.
                    input.skipBytes((chunkSize - 12).toInt())
                }
                "data" -> duration = chunkSize * 1000 / byteRate
                else -> input.skipBytes(chunkSize.toInt())
            }
        }
        duration
    }
}
