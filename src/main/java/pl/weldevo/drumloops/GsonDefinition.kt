/*
 * Builds the single Gson used across the app; lenient mode accepts JSON that strict parsing would
 * reject.
 */
package pl.weldevo.drumloops

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.core.definition.Definition

internal val GsonDefinition : Definition<Gson> = {
    GsonBuilder()
        .setLenient()
        .create()
}
