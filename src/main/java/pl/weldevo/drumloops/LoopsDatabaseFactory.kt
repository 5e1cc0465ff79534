/*
 * Koin definition function that obtains the LoopsDatabase through its getDatabase method, passing
 * the Context resolved from the scope; the parameters are unread.
 */
package pl.weldevo.drumloops

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.database.LoopsDatabase

object LoopsDatabaseFactory : (Scope, DefinitionParameters) -> LoopsDatabase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoopsDatabase = LoopsDatabase.getDatabase(scope.get<Context>())
}
