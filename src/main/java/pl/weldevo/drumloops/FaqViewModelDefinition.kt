package pl.weldevo.drumloops

import pl.weldevo.drumloops.faq.repository.IFaqRepository
import pl.weldevo.drumloops.faq.viewmodel.FaqViewModel

/**
 * Builds a new FaqViewModel per invocation; the lambda parameter is unused.
 */
val faqViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> FaqViewModel = {
    FaqViewModel(a(IFaqRepository::class, null, null))
}
