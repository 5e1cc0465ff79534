/*
 * Gives Koin the arrangement player, built around its own ExoAudioPlayer that uses the app
 * Context.
 */
package pl.weldevo.drumloops

import android.content.Context
import org.koin.core.definition.Definition
import pl.weldevo.drumloops.player.ExoAudioPlayer
import pl.weldevo.drumloops.player.arr.ArrPlayer
import pl.weldevo.drumloops.player.arr.IArrPlayer

internal val ArrPlayerDefinition : Definition<IArrPlayer> = {
    ArrPlayer(
        ExoAudioPlayer(
            get<Context>()))
}
