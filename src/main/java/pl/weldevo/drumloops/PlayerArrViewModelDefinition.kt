package pl.weldevo.drumloops

import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.fragment.arrplayerfragment.PlayerArrViewModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Builds a new PlayerArrViewModel per invocation; the loops player is passed first.
 */
val playerArrViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> PlayerArrViewModel = {
    PlayerArrViewModel(
        get(ILoopsPlayer::class, null, null),
        get(IArrPlayer::class, null, null)
    )
}
