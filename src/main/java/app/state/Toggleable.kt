/*
 * Switches something on or off through a single active flag.
 */
package app.state

interface Toggleable {
    fun setActive(active: Boolean)
}
