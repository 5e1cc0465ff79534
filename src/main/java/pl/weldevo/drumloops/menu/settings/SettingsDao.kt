package pl.weldevo.drumloops.menu.settings

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SettingsDao {

    /**
     * REPLACE lets this call both create and overwrite the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateSettings(settingsModel: SettingsModel)

    /**
     * Only the first row is read. It emits null until a row exists.
     */
    @get:Query("SELECT * FROM settings")
    val settings: LiveData<SettingsModel>
}
