/*
 * Builds LoopsViewModel for Koin and needs the most dependencies of any definition here: seven of
 * them, covering loops, filters, playback, sorting, analytics, the loops JSON version and the
 * shop.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.loops.viewmodel.LoopsViewModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.utils.ILoopsJsonVersion

/**
 * The arguments are passed by position, so this list must follow the constructor's parameter
 * order.
 */
val loopsViewModelDefinition: Definition<LoopsViewModel> = {
    LoopsViewModel(
        get<ILoopsRepository>(),
        get<IFiltersRepo>(),
        get<ILoopsPlayer>(),
        get<ISortRepository>(),
        get<FirebaseAnalytics>(),
        get<ILoopsJsonVersion>(),
        get<IShopRepository>()
    )
}
