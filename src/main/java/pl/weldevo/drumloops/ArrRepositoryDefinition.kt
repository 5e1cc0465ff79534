package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.database.Repository

/**
 * Arrangements come from the same Repository. The cast fails on first lookup if Repository lacks
 * the interface.
 */
internal val ArrRepositoryDefinition : Definition<IArrRepository> = {
    val uRepository: Repository = get ( qualifier = null, parameters = null )
        uRepository as IArrRepository
}
