/*
 * Marker type that adds nothing beyond the enable/disable switch it inherits from Enableable.
 */
package app.ads

interface AdsToggle :Enableable
