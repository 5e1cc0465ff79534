/*
 * Koin definition function that configures Retrofit with a Gson converter, an OkHttpClient and a
 * base URL from a string resource.
 */
package pl.weldevo.drumloops

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory : (Scope, DefinitionParameters) -> Retrofit {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit = Retrofit.Builder()
        .addConverterFactory(scope.get<GsonConverterFactory>())
        .baseUrl(scope.get<Context>().getString(R.string.faq_server_url))
        .client(scope.get<OkHttpClient>())
        .build()
}
