/*
 * Builds an ArrComponentsViewModel for Koin by resolving the arrangement repository, the
 * arrangement player and FirebaseAnalytics from the container.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.arrangement.composition.viewmodel.ArrComponentsViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer

/**
 * The arguments are passed by position, so their order must match the constructor's parameter
 * order.
 */
val arrComponentsViewModelDefinition: Definition<ArrComponentsViewModel> = {
    ArrComponentsViewModel(
        get<IArrRepository>(),
        get<IArrPlayer>(),
        get<FirebaseAnalytics>()
    )
}
