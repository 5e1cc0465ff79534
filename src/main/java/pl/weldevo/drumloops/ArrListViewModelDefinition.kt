/*
 * Gives Koin a lambda that builds ArrListViewModel from four resolved dependencies: the
 * arrangement repository, both players and the sort repository.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.arrangement.list.viewmodel.ArrListViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Each get call looks up its type argument in the Koin scope that runs this lambda.
 */
val arrListViewModelDefinition: Definition<ArrListViewModel> = {
    ArrListViewModel(
        get<IArrRepository>(),
        get<IArrPlayer>(),
        get<ILoopsPlayer>(),
        get<ISortRepository>()
    )
}
