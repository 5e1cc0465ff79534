package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.DefinitionParameters as a
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.database.LoopsDatabase
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.faq.remoteapi.FaqService

object RepositoryFactory : (Scope, a) -> Repository {
    /**
     * Database, analytics and FAQ service are resolved from this scope in constructor order.
     */
    override fun invoke(p1: Scope, p2: a): Repository =
        Repository(p1.get<LoopsDatabase>(), p1.get<FirebaseAnalytics>(), p1.get<FaqService>())
}
