/*
 * One credits row, where photo is a file name under assets/drummers.
 */
package pl.weldevo.drumloops.menu.credits

data class DrummerModel(
    val name: String,
    val photo: String,
    val summary: String
)
