package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import pl.weldevo.drumloops.arrangement.composition.viewmodel.ArrComponentsViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer

/**
 * Builds a new ArrComponentsViewModel per invocation. The three positional arguments must keep
 * constructor order.
 */
val arrComponentsViewModelDefinition: m.a.c.o.a.(m.a.c.l.a) -> ArrComponentsViewModel = {
    ArrComponentsViewModel(
        a(IArrRepository::class, null, null),
        a(IArrPlayer::class, null, null),
        a(FirebaseAnalytics::class, null, null)
    )
}
