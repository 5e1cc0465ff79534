/*
 * Koin definition function that builds the Repository from the loops database, FirebaseAnalytics
 * and FaqService, each resolved from the scope.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.database.LoopsDatabase
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.faq.remoteapi.FaqService

object RepositoryFactory : (Scope, DefinitionParameters) -> Repository {
    /**
     * Each get resolves by type only when this runs, so any of the three that the scope cannot
     * supply makes this call throw.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Repository =
        Repository(scope.get<LoopsDatabase>(), scope.get<FirebaseAnalytics>(), scope.get<FaqService>())
}
