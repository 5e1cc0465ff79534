/*
 * Helpers shared by the database and UI tests. io runs repository calls on the IO dispatcher and
 * blocks for their result, await turns a LiveData into one blocking read, waitForSeed polls SQLite
 * until the first-start seeding is done, and closeDatabase resets the LoopsDatabase singleton.
 */
package pl.weldevo.drumloops.database

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import pl.weldevo.drumloops.player.waitFor

/** Runs [block] off the main thread, as the app's view models do (Room refuses blocking calls on it). */
fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** The first value the LiveData emits that matches [accept]. */
fun <T> LiveData<T>.await(accept: (T?) -> Boolean = { it != null }): T? {
    var value: T? = null
    var seen = false
    // Values the predicate rejects are ignored; observeForever needs no lifecycle owner, and the
    // observer is removed once a value is taken.
    val observer = Observer<T> { if (accept(it)) { value = it; seen = true } }
    observeForever(observer)
    waitFor("a value of the LiveData") { seen }
    removeObserver(observer)
    return value
}

/** Blocks until the first-start seeding has run its last step (the sort row). */
fun waitForSeed(context: Context) {
    val db = LoopsDatabase.getDatabase(context).openHelper.writableDatabase
    // Exactly one sort row marks the seeding as done; 0 means it has not got there yet.
    waitFor("the seeding") { db.query("SELECT COUNT(*) FROM sort").use { it.moveToFirst(); it.getInt(0) } == 1 }
}

/** Closes the shared database and forgets it, so the next test opens its own file. */
fun closeDatabase() {
    // The static INSTANCE field is read and cleared by reflection after closing the database it
    // held; a field that is already null is only set to null again.
    val field = LoopsDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as LoopsDatabase?)?.close()
    field.set(null, null)
}
