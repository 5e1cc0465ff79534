package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters as a
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarViewModel

object BpmSeekBarViewModelFactory : (Scope, a) -> BpmSeekBarViewModel {
    /**
     * Both players and both repositories are resolved from the scope in constructor order;
     * creation fails if any one is not resolvable.
     */
    override fun invoke(p1: Scope, p2: a): BpmSeekBarViewModel =
        BpmSeekBarViewModel(
            p1.get<ILoopsPlayer>(),
            p1.get<IArrPlayer>(),
            p1.get<ILoopsRepository>(),
            p1.get<IArrRepository>()
        )
}
