package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.shop.model.repo.IShopRepository

/**
 * The shop interface is served by the Repository object. The cast throws on first lookup if it is
 * not implemented.
 */
internal val ShopRepositoryDefinition : Definition<IShopRepository> = {
    val uRepository: Repository = get ( qualifier = null, parameters = null )
        uRepository as IShopRepository
}
