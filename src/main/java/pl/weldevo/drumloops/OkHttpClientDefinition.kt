package pl.weldevo.drumloops

import okhttp3.OkHttpClient
import org.koin.core.definition.Definition

/**
 * OkHttpClientDefinition - Provides the [OkHttpClient] instance
 */
val okHttpClientDefinition: Definition<OkHttpClient> = {
    OkHttpClient.Builder()
        .build()
}
