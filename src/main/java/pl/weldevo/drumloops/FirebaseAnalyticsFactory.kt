package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import m.a.c.l.a
import org.koin.core.scope.Scope

object FirebaseAnalyticsFactory : (Scope, a) -> FirebaseAnalytics {
    /**
     * Returns Firebase.analytics; neither the scope nor the second argument is read.
     */
    override fun invoke(p1: Scope, p2: a): FirebaseAnalytics = Firebase.analytics
}
