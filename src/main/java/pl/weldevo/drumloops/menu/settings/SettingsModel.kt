/*
 * Room row of the settings table, where the default id 1 makes each replace-write hit the same
 * row.
 */
package pl.weldevo.drumloops.menu.settings

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "settings",
)

@Keep
data class SettingsModel(
    @PrimaryKey var id: Int = 1,
    var keepOnScreen: Boolean = true
)
