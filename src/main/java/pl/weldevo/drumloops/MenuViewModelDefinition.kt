package pl.weldevo.drumloops

import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.menu.viewmodel.MenuViewModel

/**
 * Builds a new MenuViewModel per invocation; the lambda parameter is unused.
 */
val menuViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> MenuViewModel = {
    MenuViewModel(a(ISettingsRepo::class, null, null))
}
