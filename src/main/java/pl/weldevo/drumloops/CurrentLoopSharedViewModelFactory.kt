/*
 * Koin definition function that constructs a CurrentLoopSharedViewModel each time it is invoked;
 * neither the scope nor the definition parameters are read.
 */
package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.loops.loopInfo.CurrentLoopSharedViewModel

object CurrentLoopSharedViewModelFactory : (Scope, DefinitionParameters) -> CurrentLoopSharedViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CurrentLoopSharedViewModel = CurrentLoopSharedViewModel()
}
