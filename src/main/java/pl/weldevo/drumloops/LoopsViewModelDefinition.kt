package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.loops.viewmodel.LoopsViewModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.utils.ILoopsJsonVersion

/**
 * Builds a new LoopsViewModel on every invocation. Its seven arguments bind by position, so they
 * must follow the constructor's order. The lambda parameter is never read.
 */
val loopsViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> LoopsViewModel = {
    LoopsViewModel(
        get(ILoopsRepository::class, null, null),
        get(IFiltersRepo::class, null, null),
        get(ILoopsPlayer::class, null, null),
        get(ISortRepository::class, null, null),
        get(FirebaseAnalytics::class, null, null),
        get(ILoopsJsonVersion::class, null, null),
        get(IShopRepository::class, null, null)
    )
}
