package pl.weldevo.drumloops.utils.model.firstopen

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Single-row table first_open: the time of the app's first launch. The column and the generated
 * getter are named date.
 */
@Keep
@Entity(tableName = "first_open")
data class FirstOpenModel(
    @PrimaryKey
    val id: Int = 1,
    @ColumnInfo(name = "date")
    @get:JvmName("getDate")
    val firstOpenDate: Long = 0L
)
