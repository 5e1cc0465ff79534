package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.menu.settings.ISettingsRepo

/**
 * Settings are backed by the same Repository.
 */
internal val SettingsRepoDefinition : Definition<ISettingsRepo> = {
    get<Repository>()
}
