/*
 * Gets the last stored loops JSON version, possibly null, and suspends to update it.
 */
package pl.weldevo.drumloops.utils

import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionModel

interface ILoopsJsonVersion {
    fun getLastVersion(): LoopsJsonVersionModel?
    suspend fun updateLoopJsonVersion(version: Int)
}
