/*
 * Wraps the shared lenient Gson in a Retrofit converter factory, so converted bodies parse the
 * same tolerant way.
 */
package pl.weldevo.drumloops

import com.google.gson.Gson
import org.koin.core.definition.Definition
import retrofit2.converter.gson.GsonConverterFactory

internal val ConverterFactoryDefinition : Definition<GsonConverterFactory> = {
    GsonConverterFactory.create(get<Gson>())
}
