/*
 * Gives Koin the loops player, wrapping its own ExoAudioPlayer, separate from the arrangement
 * player's, so each gets its own playback engine.
 */
package pl.weldevo.drumloops

import android.content.Context
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.player.ExoAudioPlayer
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopsPlayer

internal val LoopsPlayerDefinition : Definition<ILoopsPlayer> = {
    LoopsPlayer(
        ExoAudioPlayer(
            get<Context>()))
}
