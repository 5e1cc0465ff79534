package pl.weldevo.drumloops

import okhttp3.OkHttpClient

/**
 * OkHttpClientDefinition - Provides the [OkHttpClient] instance
 */
val okHttpClientDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> OkHttpClient = {
    OkHttpClient.Builder()
        .build()
}
