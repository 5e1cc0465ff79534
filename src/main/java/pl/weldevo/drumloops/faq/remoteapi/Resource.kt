package pl.weldevo.drumloops.faq.remoteapi

/**
 * The repository's name for the same result type the FAQ screen reads as State.
 */
typealias Resource<T> = State<T>
