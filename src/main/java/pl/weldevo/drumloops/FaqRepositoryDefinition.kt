package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.faq.repository.IFaqRepository

/**
 * FAQ data is served by the Repository object. A failed cast throws ClassCastException on first
 * lookup.
 */
internal val FaqRepositoryDefinition : Definition<IFaqRepository> = {
    val uRepository: Repository = get ( qualifier = null, parameters = null )
        uRepository as IFaqRepository
}
