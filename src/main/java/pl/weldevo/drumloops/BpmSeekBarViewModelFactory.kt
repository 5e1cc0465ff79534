/*
 * Koin definition function that builds a BpmSeekBarViewModel from two players and two
 * repositories, all resolved from the calling scope.
 */
package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarViewModel

object BpmSeekBarViewModelFactory : (Scope, DefinitionParameters) -> BpmSeekBarViewModel {
    /**
     * Each dependency is looked up by type only when this runs, so any of the four that the scope
     * cannot supply makes the call throw; the parameters are unread.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BpmSeekBarViewModel =
        BpmSeekBarViewModel(
            scope.get<ILoopsPlayer>(),
            scope.get<IArrPlayer>(),
            scope.get<ILoopsRepository>(),
            scope.get<IArrRepository>()
        )
}
