package pl.weldevo.drumloops

import pl.weldevo.drumloops.arrangement.list.viewmodel.ArrListViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Builds a new ArrListViewModel per invocation. It takes both the arrangement player and the loops
 * player, passed positionally in constructor order.
 */
val arrListViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> ArrListViewModel = {
    ArrListViewModel(
        get(IArrRepository::class, null, null),
        get(IArrPlayer::class, null, null),
        get(ILoopsPlayer::class, null, null),
        get(ISortRepository::class, null, null)
    )
}
