/*
 * Runs the arrangement screens through the real UI in a phone configuration. Each test starts the
 * app through openArrangements, which deletes the arrangements the shared database kept from
 * earlier tests, inserts the ones the test asks for, and opens the arrangements tab. The helpers
 * tap through the name dialog, the loop picker, the row menus and the composition, and call settle
 * after each action before anything is read. The assertions check both what the screens show and
 * what IArrRepository stores. The @After method clears the premium flag and ends the app, and does
 * both only when a test got as far as creating the driver.
 */
package pl.weldevo.drumloops.arrangement

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.composition.ArrComponentsFragment
import pl.weldevo.drumloops.arrangement.creator.ArrLoopPickerFragment
import pl.weldevo.drumloops.arrangement.creator.adapter.ArrLoopsPickerAdapter
import pl.weldevo.drumloops.arrangement.creator.dialogs.ConflictMeasureAndBpmDialog
import pl.weldevo.drumloops.arrangement.list.ArrListFragment
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.database.await
import pl.weldevo.drumloops.database.io
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.settle
import pl.weldevo.drumloops.player.waitFor
import pl.weldevo.drumloops.player.named
import java.time.Duration

/** The arrangement list, creating one from picked loops, and its composition, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppDriver.PHONE)
class ArrangementsTest {
    /**
     * lateinit because openArrangements creates it; stop checks isInitialized before using it.
     */
    private lateinit var app: AppDriver

    /** Starts the app, optionally with stored arrangements of the named seeded loops, and opens the arrangements tab. */
    private fun openArrangements(vararg arrangements: Pair<String, List<String>>) {
        app = AppDriver()
        app.toLoops()
        // The loops that the pairs name are picked from this list.
        val loops = io { app.get<ILoopsRepository>().allLoopsNoLD()!! }
        // The database outlives a test in this process: each test starts from its own arrangements.
        stored().forEach { io { app.get<IArrRepository>().delete(it) } }
        arrangements.forEach { (name, loopNames) ->
            val picked = loopNames.map { loops.named(it) }
            io {
                // Tempo and measure come from the first picked loop, and the fastest and slowest
                // tempos from the highest and lowest base BPM. For example, Rock Basic (120) then
                // Funk Groove (100) give base 120, fastest 120 and slowest 100. An empty name list
                // fails at picked[0].
                app.get<IArrRepository>().insert(ArrangementModel(name, loops = picked, baseBpm = picked[0].baseBpm, measure = picked[0].measure,
                    fastestBpm = picked.maxOf { it.baseBpm }, slowestBpm = picked.minOf { it.baseBpm }))
            }
        }
        app.click(R.id.arrangementClickThiefNavigator)
        waitFor("the arrangement list") { app.screen() is ArrListFragment }
        settle()
    }

    /**
     * Writes the bought flag through ILoopsRepository.setLoopsBought on the IO dispatcher.
     */
    private fun premiumBought(bought: Boolean) = io { app.get<ILoopsRepository>().setLoopsBought(bought) }

    @After
    fun stop() {
        // The purchase is undone before the app ends, because the database outlives the test and
        // the other tests expect premium loops to be unbought.
        if (::app.isInitialized) premiumBought(false)
        // Hands end the driver, or null when openArrangements never ran.
        AppDriver.end { if (::app.isInitialized) app else null }
    }

    /** The arrangements as the database holds them now. */
    private fun stored(): List<ArrangementModel> = app.get<IArrRepository>().getAll().await()!!

    private fun listRows(): RecyclerView = app.view(R.id.arrangementRecycleView)

    /**
     * Binds each row through app.row and reads its name, so the names come in adapter order,
     * exactly as shown on screen.
     */
    private fun rowNames() = (0 until listRows().adapter!!.itemCount).map {
        app.row(listRows(), it).findViewById<TextView>(R.id.arrNameArrItemTextView).text.toString()
    }

    /** Opens the name dialog from the empty list and saves [name]. */
    private fun nameNewArrangement(name: String) {
        // Uses the empty list's add button, so tests call this while no arrangement is stored.
        app.click(R.id.addArrEmptyArr)
        val dialog = app.dialog(app.screen(), "createArr")
        dialog.requireView().findViewById<EditText>(R.id.arrEditTxtArrName).setText(name)
        dialog.requireView().findViewById<View>(R.id.saveArrName).performClick()
        settle()
    }

    /** Taps the tile of a loop in the picker, which selects or unselects it. */
    private fun pick(name: String) {
        val recycler = app.view<RecyclerView>(R.id.loopsRecyclerArrCreator)
        // The tile's position in the picker adapter, found by loop name; it is -1 when no loop has
        // that name.
        val position = (recycler.adapter as ArrLoopsPickerAdapter).loops.indexOfFirst { it.loop.name == name }
        app.row(recycler, position).findViewById<View>(R.id.backgroundItemLoopRecycler).performClick()
        settle()
    }

    private fun openPicker() {
        // The picker counts as open only once its list has items, so pick can find the tiles.
        waitFor("the loop picker") {
            app.screen() is ArrLoopPickerFragment && app.view<RecyclerView>(R.id.loopsRecyclerArrCreator).adapter!!.itemCount > 0
        }
    }

    /** Picks a menu item of the row menu that [more] opens. */
    private fun menu(more: View, item: Int) {
        // performClick opens the popup; the shadow's listener is then called directly with the
        // chosen item instead of clicking a shown menu.
        more.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        settle()
    }

    @Test
    fun createFromTwoPickedLoopsAndFindItInTheList() {
        openArrangements()
        nameNewArrangement("Groove set")
        openPicker()
        pick("Rock Basic")
        pick("Funk Groove")
        // The title counts the selected tiles: two picks give "2 loops selected".
        assertEquals("2 loops selected", app.view<TextView>(R.id.titleTxtViewToolbar).text.toString())

        app.click(R.id.rightToolbarButton)
        // Waits for both the composition screen and the stored row.
        waitFor("the composition") { app.screen() is ArrComponentsFragment && stored().isNotEmpty() }
        val saved = stored().single()
        assertEquals("Groove set", saved.name)
        assertEquals(listOf("Rock Basic", "Funk Groove"), saved.loops.map { it.name })
        // Written as the sum of two loop lengths, 2000 ms and 2400 ms, for 4400 in all.
        assertEquals(2000L + 2400L, saved.duration)

        // Two presses of the left toolbar button go back from the composition, past the picker, to
        // the list.
        app.click(R.id.leftToolbarButton)
        app.click(R.id.leftToolbarButton)
        waitFor("the list") { app.screen() is ArrListFragment }
        assertEquals(listOf("Groove set"), rowNames())
    }

    @Test
    fun blankNameIsRefused() {
        openArrangements()
        // Blank is not empty: three spaces must still count as no name.
        nameNewArrangement("   ")
        assertEquals(app.activity.getString(R.string.name_cant_be_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(app.dialog(app.screen(), "createArr").isAdded)
        assertTrue(app.screen() is ArrListFragment)
    }

    @Test
    fun renameAndDelete() {
        openArrangements("Old" to listOf("Rock Basic"))
        // The row's more button opens its popup, and menuRename opens the changeArrName dialog.
        menu(app.row(listRows(), 0).findViewById(R.id.moreItemArr), R.id.menuRename)
        val rename = app.dialog(app.screen(), "changeArrName").requireView()
        rename.findViewById<EditText>(R.id.newLoopNameEditTextChangeName).setText("New")
        rename.findViewById<View>(R.id.editLoopNameTextViewChangeName).performClick()
        waitFor("the new name") { stored().single().name == "New" }
        waitFor("the renamed row") { rowNames() == listOf("New") }

        menu(app.row(listRows(), 0).findViewById(R.id.moreItemArr), R.id.menuRemove)
        app.dialog(app.screen(), "deleteDialog").requireView().findViewById<View>(R.id.deleteButtonDeleteDialog).performClick()
        waitFor("the deletion") { stored().isEmpty() }
        // With the last arrangement gone, the list shows its empty layout.
        waitFor("the empty list") { app.view<View>(R.id.emptyArrLayout).visibility == View.VISIBLE }
    }

    /** Opens the composition of the arrangement in [row] of the list. */
    private fun openComposition(row: Int = 0): RecyclerView {
        // The row's edit click thief opens that arrangement's composition.
        app.row(listRows(), row).findViewById<View>(R.id.editArrClickThief).performClick()
        waitFor("the composition") {
            app.screen() is ArrComponentsFragment && app.view<RecyclerView>(R.id.arrComponentsRecycler).adapter!!.itemCount > 0
        }
        return app.view(R.id.arrComponentsRecycler)
    }

    @Test
    fun dragAndDropReorderIsStored() {
        openArrangements("Set" to listOf("Rock Basic", "Funk Groove"))
        openComposition()
        // Back from the loop picker, the composition's view is a new one.
        app.click(R.id.addArrComponentLoopFab)
        openPicker()
        app.click(R.id.leftToolbarButton)
        waitFor("the composition again") { app.screen() is ArrComponentsFragment && app.view<RecyclerView>(R.id.arrComponentsRecycler).adapter!!.itemCount > 0 }
        val rows = app.view<RecyclerView>(R.id.arrComponentsRecycler)
        val first = app.row(rows, 0)
        val second = app.row(rows, 1)
        // The touch starts at the centre of the first row, in the recycler's coordinates: the
        // row's top plus half its height.
        val x = first.width / 2f
        val start = first.top + first.height / 2f
        val down = SystemClock.uptimeMillis()
        // Every event carries the same down time, since they form one gesture; only the event time
        // follows the clock.
        fun touch(action: Int, y: Float) = rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, start)
        // Held down until the long press picks the row up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        touch(MotionEvent.ACTION_MOVE, start + second.height / 2f)
        // With rows of equal height, the second row's centre lies one row height below start, so
        // 1.2 heights carries the first row past it and the two swap before UP drops it.
        touch(MotionEvent.ACTION_MOVE, start + second.height * 1.2f)
        touch(MotionEvent.ACTION_UP, start + second.height * 1.2f)
        // The drop is stored in the background, so the new order is polled.
        waitFor("the stored order") { stored().single().loops.map { it.name } == listOf("Funk Groove", "Rock Basic") }
        // The first loop now gives the arrangement its tempo.
        assertEquals(100, stored().single().baseBpm)
    }

    @Test
    fun theCompositionPlaysTheArrangementShownAndItsEditedList() {
        openArrangements("Alpha" to listOf("Rock Basic", "Funk Groove", "Rock Shuffle"), "Beta" to listOf("Jazz Waltz", "Rock Basic"))
        // Alpha played and stopped from the list is the player's arrangement.
        repeat(2) { app.row(listRows(), 0).findViewById<View>(R.id.playClickThiefItemArr).performClick(); settle() }
        // Row 1 opens Beta, while the player still holds Alpha.
        val rows = openComposition(1)
        app.click(R.id.playPauseBntPlayer)
        // The engine's file names show which arrangement plays: Beta's Jazz Waltz at 90 and Rock
        // Basic at 120.
        waitFor("Beta's loops in the engine") { app.arrEngineLoops() == listOf("jazz_waltz_90.wav", "rock_basic_120.wav") }
        assertEquals("Beta", app.view<TextView>(R.id.songTitleTxtViewPlayer).text.toString())

        // Stopped, its first loop removed: the player gets the list shown, with its first loop's tempo.
        app.click(R.id.playStopCirclePlayer)
        // Removes row 0, Jazz Waltz.
        menu(app.row(rows, 0).findViewById(R.id.moreItemArrComponent), R.id.menuRemove)
        app.click(R.id.playPauseBntPlayer)
        waitFor("the shortened list in the engine") { app.arrEngineLoops() == listOf("rock_basic_120.wav") }
        // With Jazz Waltz gone, Rock Basic leads, so the tempo is its 120 rather than Beta's
        // stored 90.
        assertEquals(120, app.arrPlayerState()!!.currentArr.baseBpm)
    }

    @Test
    fun removingTheLastLoopDeletesTheArrangement() {
        openArrangements("Solo" to listOf("Rock Basic"))
        val rows = openComposition()
        // Removing the only loop must delete the whole arrangement and lead back to the list.
        menu(app.row(rows, 0).findViewById(R.id.moreItemArrComponent), R.id.menuRemove)
        waitFor("the deletion") { stored().isEmpty() }
        waitFor("the way back to the list") { app.screen() is ArrListFragment }
    }

    @Test
    fun bpmConflictOpensItsDialog() {
        openArrangements()
        // Owned premium loops may go into an arrangement, as the app marks them once bought.
        premiumBought(true)
        nameNewArrangement("Wide")
        openPicker()
        pick("Rock Shuffle")
        // 90 BPM lies more than 40 below the 140 chosen, and its 3/4 differs from the 4/4 chosen.
        pick("Jazz Waltz")
        // The dialog appears before the second pick takes effect, so the title still counts one
        // loop.
        val conflict = app.dialog(app.screen(), "bpmAndMeasureConflict")
        assertTrue(conflict is ConflictMeasureAndBpmDialog)
        assertEquals("1 loop selected", app.view<TextView>(R.id.titleTxtViewToolbar).text.toString())
        // Adding anyway through the dialog completes the pick.
        conflict.requireView().findViewById<View>(R.id.addSongDialogConflict).performClick()
        settle()
        assertEquals("2 loops selected", app.view<TextView>(R.id.titleTxtViewToolbar).text.toString())
        // No buyPremium dialog appears: with premium marked bought, Jazz Waltz needs no purchase.
        assertNull(app.screen().childFragmentManager.findFragmentByTag("buyPremium"))
    }
}
