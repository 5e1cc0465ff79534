package pl.weldevo.drumloops

import pl.weldevo.drumloops.faq.repository.IFaqRepository
import pl.weldevo.drumloops.faq.viewmodel.FaqViewModel

/**
 * Builds a new FaqViewModel per invocation; the lambda parameter is unused.
 */
val faqViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> FaqViewModel = {
    FaqViewModel(get(IFaqRepository::class, null, null))
}
