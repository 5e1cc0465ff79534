package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.shop.model.repo.IShopRepository

/**
 * The shop interface is served by the Repository object.
 */
internal val ShopRepositoryDefinition : Definition<IShopRepository> = {
    get<Repository>()
}
