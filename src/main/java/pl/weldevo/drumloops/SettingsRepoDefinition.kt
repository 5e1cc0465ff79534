package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.menu.settings.ISettingsRepo

/**
 * Settings are backed by the same Repository. The cast fails on first lookup if the interface is
 * dropped.
 */
internal val SettingsRepoDefinition : Definition<ISettingsRepo> = {
    val uRepository: Repository = get ( qualifier = null, parameters = null )
        uRepository as ISettingsRepo
}
