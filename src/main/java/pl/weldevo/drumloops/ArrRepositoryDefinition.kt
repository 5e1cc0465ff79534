package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.database.Repository

/**
 * Arrangements come from the same Repository.
 */
internal val ArrRepositoryDefinition : Definition<IArrRepository> = {
    get<Repository>()
}
