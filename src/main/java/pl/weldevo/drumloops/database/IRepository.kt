/*
 * Declares no members of its own and only merges twelve repository interfaces into one type, so
 * callers can depend on a single repository while each feature's interface still defines its own
 * methods. Any class implementing it must provide every member of all twelve.
 */
package pl.weldevo.drumloops.database

import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.faq.repository.IFaqRepository
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.payment.IRewardAdRepository
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.utils.ILoopsJsonVersion
import pl.weldevo.drumloops.utils.IShopJsonVersion
import pl.weldevo.drumloops.utils.model.firstopen.IFirstOpenRepository

interface IRepository : ILoopsRepository,
    IFiltersRepo,
    IRewardAdRepository,
    ISettingsRepo,
    ILoopsJsonVersion,
    IShopJsonVersion,
    ISortRepository,
    IArrRepository,
    IShopRepository,
    IShopFiltersRepository,
    IFirstOpenRepository,
    IFaqRepository
