package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository

/**
 * The shop filters interface is served by the Repository object itself.
 */
internal val ShopFiltersRepositoryDefinition : Definition<IShopFiltersRepository> = {
    get<Repository>()
}
