package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.faq.repository.IFaqRepository

/**
 * FAQ data is served by the Repository object.
 */
internal val FaqRepositoryDefinition : Definition<IFaqRepository> = {
    get<Repository>()
}
