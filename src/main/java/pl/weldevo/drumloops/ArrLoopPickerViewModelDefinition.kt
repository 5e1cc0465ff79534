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
val arrLoopPickerViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> ArrLoopPickerViewModel = {
    ArrLoopPickerViewModel(
        get(ILoopsRepository::class, null, null),
        get(IArrRepository::class, null, null),
        get(ILoopsPlayer::class, null, null),
        get(ISortRepository::class, null, null)
    )
}
