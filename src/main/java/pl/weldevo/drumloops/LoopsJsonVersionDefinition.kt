package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.utils.ILoopsJsonVersion

/**
 * The JSON version check is read through the Repository.
 */
internal val LoopsJsonVersionDefinition : Definition<ILoopsJsonVersion> = {
    get<Repository>()
}
