/*
 * Koin definition function that constructs an ArrSharedViewModel each time it is invoked; it reads
 * neither the scope nor the parameters.
 */
package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel

object ArrSharedViewModelFactory : (Scope, DefinitionParameters) -> ArrSharedViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ArrSharedViewModel = ArrSharedViewModel()
}
