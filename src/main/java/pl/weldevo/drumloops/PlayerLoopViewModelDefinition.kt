package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.fragment.loopplayerfragment.PlayerLoopViewModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Builds a new PlayerLoopViewModel per invocation. The loops player precedes the arrangement
 * player, and all four arguments bind by constructor position.
 */
val playerLoopViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> PlayerLoopViewModel = {
    PlayerLoopViewModel(
        a(ILoopsPlayer::class, null, null),
        a(IArrPlayer::class, null, null),
        a(ILoopsRepository::class, null, null),
        a(FirebaseAnalytics::class, null, null)
    )
}
