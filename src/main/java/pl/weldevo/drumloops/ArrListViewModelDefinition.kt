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
val arrListViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> ArrListViewModel = {
    ArrListViewModel(
        a(IArrRepository::class, null, null),
        a(IArrPlayer::class, null, null),
        a(ILoopsPlayer::class, null, null),
        a(ISortRepository::class, null, null)
    )
}
