/*
 * Menu screen contract with observable settings and actions for days, notifications, time and
 * keep-on-screen, each taking the SettingsModel to change.
 */
package pl.weldevo.drumloops.menu.viewmodel

import androidx.lifecycle.LiveData
import pl.weldevo.drumloops.menu.settings.SettingsModel

interface IMenuViewModel {
    val settingsModel: LiveData<SettingsModel>
    fun unCheckDay(settingsModel: SettingsModel, day: Int)
    fun checkDay(settingsModel: SettingsModel, day: Int)
    fun isNotification(settingsModel: SettingsModel, isNotification: Boolean)
    fun setTime(settingsModel: SettingsModel, hour: Int, minute: Int)
    fun changeKeepOnScreen(settingsModel: SettingsModel)
}
