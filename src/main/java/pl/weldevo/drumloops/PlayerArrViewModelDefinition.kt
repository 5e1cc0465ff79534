/*
 * Builds PlayerArrViewModel for Koin from the two resolved players, passing the loop player first
 * and the arrangement player second.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.fragment.arrplayerfragment.PlayerArrViewModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

val playerArrViewModelDefinition: Definition<PlayerArrViewModel> = {
    PlayerArrViewModel(
        get<ILoopsPlayer>(),
        get<IArrPlayer>()
    )
}
