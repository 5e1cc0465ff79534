/*
 * Retrofit declaration of the FAQ endpoint; getFaq returns the raw Response so callers can check
 * the HTTP status before reading the FaqApi body.
 */
package pl.weldevo.drumloops.faq.remoteapi

import retrofit2.Response
import retrofit2.http.GET

import pl.weldevo.drumloops.faq.model.FaqApi

interface FaqService {
    companion object {
        const val API_URL = "https://faq-api.example/"
    }

    @GET("/v2/faq")
    suspend fun getFaq(): Response<FaqApi>
}
