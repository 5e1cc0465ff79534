package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters as a
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.loops.loopInfo.CurrentLoopSharedViewModel

/**
 * Builds a new CurrentLoopSharedViewModel per call; both arguments go unused.
 */
object CurrentLoopSharedViewModelFactory : (Scope, a) -> CurrentLoopSharedViewModel {
    override fun invoke(p1: Scope, p2: a): CurrentLoopSharedViewModel = CurrentLoopSharedViewModel()
}
