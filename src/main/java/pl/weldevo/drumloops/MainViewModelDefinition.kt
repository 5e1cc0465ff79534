/*
 * Builds MainViewModel from the repository, both players and analytics, each looked up in the
 * container when the view model is created, so a missing registration fails at that moment.
 */
package pl.weldevo.drumloops

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer

internal val MainViewModelDefinition : Definition<MainViewModel> = {
    MainViewModel(
        get<Repository>(),
        get<ILoopsPlayer>(),
        get<IArrPlayer>(),
        get<FirebaseAnalytics>())
}
