/*
 * Builds MenuViewModel for Koin and passes it the ISettingsRepo resolved from the container.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.menu.viewmodel.MenuViewModel

val menuViewModelDefinition: Definition<MenuViewModel> = {
    MenuViewModel(get<ISettingsRepo>())
}
