package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository

/**
 * Sorting is backed by the Repository object. The cast throws ClassCastException if the interface
 * is not implemented.
 */
internal val SortRepositoryDefinition : Definition<ISortRepository> = {
    val uRepository: Repository = get ( qualifier = null, parameters = null )
        uRepository as ISortRepository
}
