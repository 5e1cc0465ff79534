/*
 * Compile-time constants, so they can appear inside query annotations and string templates.
 */
package pl.weldevo.drumloops.arrangement.model

/**
 * Names of the single-row table that holds the last played arrangement.
 */
object CurrentSetSchema {
    const val TABLE_NAME = "last_arr"
    const val LAST_PLAYED_ARR_ID = "lastPlayedArrId"
}
