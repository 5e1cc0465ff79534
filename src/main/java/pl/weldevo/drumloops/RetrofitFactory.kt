package pl.weldevo.drumloops

import m.a.c.l.a
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object RetrofitFactory : (Scope, a) -> Retrofit {
    /**
     * Converter and OkHttpClient are taken from the scope, so both must be resolvable there.
     */
    override fun invoke(p1: Scope, p2: a): Retrofit = Retrofit.Builder()
        .addConverterFactory(p1.get<o.e0.a.a>())
        .baseUrl("https://content-api.example/")
        .client(p1.get<OkHttpClient>())
        .build()
}
