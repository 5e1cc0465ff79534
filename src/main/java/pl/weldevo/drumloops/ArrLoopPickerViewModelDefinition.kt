package pl.weldevo.drumloops

import pl.weldevo.drumloops.arrangement.creator.viewmodel.ArrLoopPickerViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Builds a new ArrLoopPickerViewModel per invocation. The loops repository comes before the
 * arrangement repository, and the four positional arguments must keep constructor order.
 */
val arrLoopPickerViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> ArrLoopPickerViewModel = {
    ArrLoopPickerViewModel(
        a(ILoopsRepository::class, null, null),
        a(IArrRepository::class, null, null),
        a(ILoopsPlayer::class, null, null),
        a(ISortRepository::class, null, null)
    )
}
