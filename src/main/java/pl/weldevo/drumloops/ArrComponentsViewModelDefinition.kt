package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.arrangement.composition.viewmodel.ArrComponentsViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer

/**
 * Builds a new ArrComponentsViewModel per invocation. The three positional arguments must keep
 * constructor order.
 */
val arrComponentsViewModelDefinition: org.koin.core.scope.Scope.(org.koin.core.parameter.DefinitionParameters) -> ArrComponentsViewModel = {
    ArrComponentsViewModel(
        get(IArrRepository::class, null, null),
        get(IArrPlayer::class, null, null),
        get(FirebaseAnalytics::class, null, null)
    )
}
