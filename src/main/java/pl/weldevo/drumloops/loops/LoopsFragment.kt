package pl.weldevo.drumloops.loops

/**
 * In dp, so it must be scaled by display density before comparing with pixel widths.
 */
const val MIN_COLUMN_WIDTH_DP = 120
