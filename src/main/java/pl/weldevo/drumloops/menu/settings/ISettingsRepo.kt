/*
 * Observable settings plus a suspend write that stores a SettingsModel.
 */
package pl.weldevo.drumloops.menu.settings

import androidx.lifecycle.LiveData

interface ISettingsRepo {
    val settings: LiveData<SettingsModel>
    suspend fun updateSettings(settings: SettingsModel)
}
