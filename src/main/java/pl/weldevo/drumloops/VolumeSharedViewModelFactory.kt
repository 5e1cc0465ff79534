/*
 * Koin definition function that constructs a VolumeSharedViewModel each time it is invoked,
 * reading neither the scope nor the parameters.
 */
package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.volume.VolumeSharedViewModel

object VolumeSharedViewModelFactory : (Scope, DefinitionParameters) -> VolumeSharedViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VolumeSharedViewModel = VolumeSharedViewModel()
}
