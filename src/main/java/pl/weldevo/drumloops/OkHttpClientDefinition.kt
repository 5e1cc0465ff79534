package pl.weldevo.drumloops

import okhttp3.OkHttpClient

/**
 * OkHttpClientDefinition - Provides the [OkHttpClient] instance
 */
val okHttpClientDefinition: m.a.c.o.a.(m.a.c.l.a) -> OkHttpClient = {
    OkHttpClient.Builder()
        .build()
}
