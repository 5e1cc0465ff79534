/*
 * Koin definition function that supplies IFiltersRepo by returning whatever Repository the scope
 * resolves, rather than building a separate implementation.
 */
package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo

object IFiltersRepoFactory : (Scope, DefinitionParameters) -> IFiltersRepo {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IFiltersRepo = scope.get<Repository>()
}
