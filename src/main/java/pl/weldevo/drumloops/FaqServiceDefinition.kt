package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.faq.remoteapi.FaqService
import retrofit2.Retrofit

/**
 * Retrofit builds the implementation from FaqService's annotations. It is made once and cached as
 * a single.
 */
internal val FaqServiceDefinition : Definition<FaqService> = {
    val retrofit: Retrofit = get ( qualifier = null, parameters = null )
    retrofit.create(FaqService::class.java)
}
