package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository

/**
 * The shop filters interface is served by the Repository object itself. The cast throws
 * ClassCastException if Repository stops implementing it.
 */
internal val ShopFiltersRepositoryDefinition : Definition<IShopFiltersRepository> = {
    val uRepository: Repository = get ( qualifier = null, parameters = null )
        uRepository as IShopFiltersRepository
}
