/*
 * Single yes-or-no check that tells whether the flagged feature is allowed.
 */
package app.state

interface Flagged {
    fun allowed() : Boolean
}
