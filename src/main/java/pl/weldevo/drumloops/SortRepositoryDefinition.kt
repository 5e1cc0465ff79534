package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository

/**
 * Sorting is backed by the Repository object.
 */
internal val SortRepositoryDefinition : Definition<ISortRepository> = {
    get<Repository>()
}
