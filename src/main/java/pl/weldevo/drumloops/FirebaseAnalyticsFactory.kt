package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import android.content.Context
import org.koin.core.parameter.DefinitionParameters as a
import org.koin.core.scope.Scope

object FirebaseAnalyticsFactory : (Scope, a) -> FirebaseAnalytics {
    /**
     * Returns the app's FirebaseAnalytics; the scope gives the Context, the second argument is unread.
     */
    override fun invoke(p1: Scope, p2: a): FirebaseAnalytics = FirebaseAnalytics.getInstance(p1.get<Context>())
}
