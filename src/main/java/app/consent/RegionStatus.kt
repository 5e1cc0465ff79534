/*
 * Outcome of region detection: inside the UE, outside it, or failed.
 */
package app.consent

enum class RegionStatus {
    UE, NON_UE, ERROR
}
