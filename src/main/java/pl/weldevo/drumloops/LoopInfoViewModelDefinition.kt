package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.loops.loopInfo.viewmodel.LoopInfoViewModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Builds a new LoopInfoViewModel per invocation. The player comes first, then the repository,
 * matching constructor order.
 */
val loopInfoViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> LoopInfoViewModel = {
    LoopInfoViewModel(
        a(ILoopsPlayer::class, null, null),
        a(ILoopsRepository::class, null, null),
        a(FirebaseAnalytics::class, null, null)
    )
}
