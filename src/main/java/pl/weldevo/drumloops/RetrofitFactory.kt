package pl.weldevo.drumloops

import android.content.Context
import org.koin.core.parameter.DefinitionParameters as a
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object RetrofitFactory : (Scope, a) -> Retrofit {
    /**
     * Converter and OkHttpClient are taken from the scope, so both must be resolvable there.
     */
    override fun invoke(p1: Scope, p2: a): Retrofit = Retrofit.Builder()
        .addConverterFactory(p1.get<retrofit2.converter.gson.GsonConverterFactory>())
        .baseUrl(p1.get<Context>().getString(R.string.faq_server_url))
        .client(p1.get<OkHttpClient>())
        .build()
}
