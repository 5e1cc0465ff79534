/*
 * Builds PlayerLoopViewModel for Koin by resolving both players, the loops repository and
 * FirebaseAnalytics from the container.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.fragment.loopplayerfragment.PlayerLoopViewModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

/**
 * The loop player comes before the arrangement player to match the constructor's positional order.
 */
val playerLoopViewModelDefinition: Definition<PlayerLoopViewModel> = {
    PlayerLoopViewModel(
        get<ILoopsPlayer>(),
        get<IArrPlayer>(),
        get<ILoopsRepository>(),
        get<FirebaseAnalytics>()
    )
}
