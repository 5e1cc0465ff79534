/*
 * Builds FaqViewModel for Koin and hands it the IFaqRepository resolved from the container.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.faq.repository.IFaqRepository
import pl.weldevo.drumloops.faq.viewmodel.FaqViewModel

val faqViewModelDefinition: Definition<FaqViewModel> = {
    FaqViewModel(get<IFaqRepository>())
}
