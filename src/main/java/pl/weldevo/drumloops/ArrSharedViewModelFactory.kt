package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters as a
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel

/**
 * Builds a new ArrSharedViewModel on every call; both arguments go unused.
 */
object ArrSharedViewModelFactory : (Scope, a) -> ArrSharedViewModel {
    override fun invoke(p1: Scope, p2: a): ArrSharedViewModel = ArrSharedViewModel()
}
