package pl.weldevo.drumloops

import org.koin.core.parameter.DefinitionParameters as a
import org.koin.core.scope.Scope
import pl.weldevo.drumloops.volume.VolumeSharedViewModel

/**
 * Builds a new VolumeSharedViewModel per call; both arguments go unused.
 */
object VolumeSharedViewModelFactory : (Scope, a) -> VolumeSharedViewModel {
    override fun invoke(p1: Scope, p2: a): VolumeSharedViewModel = VolumeSharedViewModel()
}
