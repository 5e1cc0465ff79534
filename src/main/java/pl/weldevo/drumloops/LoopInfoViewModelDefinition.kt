package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.loops.loopInfo.viewmodel.LoopInfoViewModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * Builds a new LoopInfoViewModel per invocation. The player comes first, then the repository,
 * matching constructor order.
 */
val loopInfoViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> LoopInfoViewModel = {
    LoopInfoViewModel(
        get(ILoopsPlayer::class, null, null),
        get(ILoopsRepository::class, null, null),
        get(FirebaseAnalytics::class, null, null)
    )
}
