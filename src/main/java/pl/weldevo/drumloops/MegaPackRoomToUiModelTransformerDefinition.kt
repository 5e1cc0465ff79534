/*
 * Tells Koin how to build the mega pack transformer, which takes no dependencies.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer

internal val MegaPackRoomToUiModelTransformerDefinition : Definition<MegaPackRoomToUiModelTransformer> = { MegaPackRoomToUiModelTransformer() }
