/*
 * Builds LoopInfoViewModel for Koin from the loop player, the loops repository and
 * FirebaseAnalytics, each resolved from the container when the lambda runs.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.loops.loopInfo.viewmodel.LoopInfoViewModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

val loopInfoViewModelDefinition: Definition<LoopInfoViewModel> = {
    LoopInfoViewModel(
        get<ILoopsPlayer>(),
        get<ILoopsRepository>(),
        get<FirebaseAnalytics>()
    )
}
