/*
 * Tells Koin how to build the basic pack transformer, which takes no dependencies.
 */
package pl.weldevo.drumloops

import org.koin.core.definition.Definition
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer

internal val BasicPackRoomToUiModelTransformerDefinition : Definition<BasicPackRoomToUiModelTransformer> = { BasicPackRoomToUiModelTransformer() }
