package pl.weldevo.drumloops

import android.content.Context
import org.koin.core.parameter.DefinitionParameters as a
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.database.LoopsDatabase

object LoopsDatabaseFactory : (Scope, a) -> LoopsDatabase {
    /**
     * A Context must be resolvable in the scope; getDatabase does the construction.
     */
    override fun invoke(p1: Scope, p2: a): LoopsDatabase = LoopsDatabase.getDatabase(p1.get<Context>())
}
