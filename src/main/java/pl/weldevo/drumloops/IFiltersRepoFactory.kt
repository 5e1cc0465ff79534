package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters as a
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo

object IFiltersRepoFactory : (Scope, a) -> IFiltersRepo {
    /**
     * Resolves the Repository from the scope instead of constructing one here.
     */
    override fun invoke(p1: Scope, p2: a): IFiltersRepo = p1.get<Repository>()
}
