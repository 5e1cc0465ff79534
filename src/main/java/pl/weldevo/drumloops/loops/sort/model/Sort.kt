/*
 * Loop list orders: DEFAULT, or name, BPM or rating, each either direction.
 */
package pl.weldevo.drumloops.loops.sort.model

enum class Sort {
    DEFAULT, NAME_ASCENDING, NAME_DESCENDING, BPM_ASCENDING, BPM_DESCENDING, RATING_ASCENDING, RATING_DESCENDING
}
