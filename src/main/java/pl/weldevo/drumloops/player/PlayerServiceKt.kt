@file:JvmName("PlayerServiceKt")

package pl.weldevo.drumloops.player

const val CHANGE_FAV_STATUS_CODE_ACTION: String = "CHANGE_FAVOURITE_STATUS"

/**
 * Each PendingIntent action has its own request code, so updating one with FLAG_UPDATE_CURRENT
 * leaves the others unchanged.
 */
const val CHANGE_FAV_STATUS_CODE: Int = 80

const val START_ACTION_LOOP: String = "START_ACTION_LOOP"
const val STOP_ACTION_LOOP: String = "STOP_ACTION"
const val PLAY_ARR: String = "PLAY_ACTION_ARR"
const val STOP_ARR: String = "STOP_ACTION_ARR"

const val START_CODE_LOOP: Int = 60
const val STOP_CODE: Int = 49
const val PLAY_CODE_ARR: Int = 421
const val STOP_CODE_ARR: Int = 420

const val REFRESH_CODE: Int = 50
const val DRUM_LOOPS_PLAYBACK: String = "Drum Loops Playback"
/**
 * Loops and arrangements share this ID, so only one player notification exists at a time.
 */
internal const val NOTIFICATION_ID: Int = 11
const val DRUM_LOOPS_PLAYBACK_CONTROLS: String = "Drum Loops playback controls"
const val SONG_INFO_NAME: String = "SONG_INFO_NAME"
/**
 * Changing this ID creates a new channel and leaves the old one with its user settings.
 */
const val CHANNEL_ID: String = "pl.weldevo.drumsloop.PLAYER"
