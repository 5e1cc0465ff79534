package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FirebaseAnalyticsFactory : (Scope, DefinitionParameters) -> FirebaseAnalytics {
    /**
     * Returns the app's FirebaseAnalytics; the scope gives the Context, the second argument is unread.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseAnalytics = FirebaseAnalytics.getInstance(scope.get<Context>())
}
