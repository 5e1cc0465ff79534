package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.utils.ILoopsJsonVersion

/**
 * The JSON version check is read through the Repository. A failed cast throws on first lookup.
 */
internal val LoopsJsonVersionDefinition : Definition<ILoopsJsonVersion> = {
    val uRepository: Repository = get ( qualifier = null, parameters = null )
        uRepository as ILoopsJsonVersion
}
