/*
 * Tells Koin how to build the giga pack transformer, which takes no dependencies.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer

internal val GigaPackRoomToUiModelTransformerDefinition : Definition<GigaPackRoomToUiModelTransformer> = { GigaPackRoomToUiModelTransformer() }
