package pl.weldevo.drumloops.utils.model.loop

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Single-row table json_version: the version of songs.json last imported.
 */
@Keep
@Entity(tableName = "json_version")
data class LoopsJsonVersionModel(
    @PrimaryKey
    var id: Int = 1,
    var lastJsonVersion: Int
)
