package pl.weldevo.drumloops.database

/**
 * Android #AARRGGBB form: alpha 0x4D (77/255, about 30%) over white.
 */
const val DEFAULT_GENRE_COLOR: String = "#4DFFFFFF"
