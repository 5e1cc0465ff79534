package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters as a
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository

object ILoopsRepositoryFactory : (Scope, a) -> ILoopsRepository {
    /**
     * Resolves the Repository from the scope instead of constructing one here.
     */
    override fun invoke(p1: Scope, p2: a): ILoopsRepository = p1.get<Repository>()
}
