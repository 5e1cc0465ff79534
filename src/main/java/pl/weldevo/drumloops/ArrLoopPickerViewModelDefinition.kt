/*
 * Builds ArrLoopPickerViewModel for Koin by resolving the loops repository, arrangement
 * repository, loop player and sort repository from the container.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.arrangement.creator.viewmodel.ArrLoopPickerViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Resolution fails when this lambda runs if any of the four requested types has no registered
 * binding.
 */
val arrLoopPickerViewModelDefinition: Definition<ArrLoopPickerViewModel> = {
    ArrLoopPickerViewModel(
        get<ILoopsRepository>(),
        get<IArrRepository>(),
        get<ILoopsPlayer>(),
        get<ISortRepository>()
    )
}
