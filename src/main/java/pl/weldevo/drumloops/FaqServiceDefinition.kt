/*
 * Has Retrofit generate a FaqService implementation from the interface, using the Retrofit
 * instance Koin supplies.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.faq.remoteapi.FaqService
import retrofit2.Retrofit

internal val FaqServiceDefinition : Definition<FaqService> = {
    get<Retrofit>().create(FaqService::class.java)
}
