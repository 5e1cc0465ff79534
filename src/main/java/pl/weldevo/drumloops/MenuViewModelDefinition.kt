package pl.weldevo.drumloops

import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.menu.viewmodel.MenuViewModel

/**
 * Builds a new MenuViewModel per invocation; the lambda parameter is unused.
 */
val menuViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> MenuViewModel = {
    MenuViewModel(get(ISettingsRepo::class, null, null))
}
