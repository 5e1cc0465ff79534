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
val playerLoopViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> PlayerLoopViewModel = {
    PlayerLoopViewModel(
        get(ILoopsPlayer::class, null, null),
        get(IArrPlayer::class, null, null),
        get(ILoopsRepository::class, null, null),
        get(FirebaseAnalytics::class, null, null)
    )
}
