package pl.weldevo.drumloops

import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.fragment.arrplayerfragment.PlayerArrViewModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Builds a new PlayerArrViewModel per invocation; the loops player is passed first.
 */
val playerArrViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> PlayerArrViewModel = {
    PlayerArrViewModel(
        a(ILoopsPlayer::class, null, null),
        a(IArrPlayer::class, null, null)
    )
}
