/*
 * Menu ViewModel that exposes the repository's settings LiveData directly and saves keep-on-screen
 * changes through the repository in a coroutine started by launchIO.
 */
package pl.weldevo.drumloops.menu.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ui.extensions.launchIO
import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.menu.settings.SettingsModel

class MenuViewModel(
    private val settingsRepo: ISettingsRepo,
) : ViewModel(), IMenuViewModel {
    override val settingsModel: LiveData<SettingsModel> = settingsRepo.settings

    override fun unCheckDay(settings: SettingsModel, day: Int) {

    }

    override fun checkDay(settings: SettingsModel, day: Int) {

    }

    override fun isNotification(settings: SettingsModel, isNotification: Boolean) {

    }

    override fun setTime(settings: SettingsModel, hour: Int, minute: Int) {

    }

    /**
     * Stores the given model unchanged, so the caller must set keepOnScreen before calling.
     */
    override fun changeKeepOnScreen(settings: SettingsModel) {
        launchIO {
            settingsRepo.updateSettings(settings)
        }
    }
}
