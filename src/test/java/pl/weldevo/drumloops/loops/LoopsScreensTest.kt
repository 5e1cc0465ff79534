/*
 * Drives the loops screens through AppDriver as a user would and checks, over the seeded loops,
 * both what is shown and what the loops repository stores. Each test starts a fresh app on the
 * loops grid and waits until the grid has items. stop guards against a start that failed before
 * app was set. Helpers read the grid's adapter for the shown order, read stored loops off the main
 * thread through io, and tap list rows found by their text. Every tap is followed by settle or
 * waitFor, so the app's threads run before the next check.
 */
package pl.weldevo.drumloops.loops

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.filters.FiltersFragment
import pl.weldevo.drumloops.loops.loopInfo.LoopInfoFragment
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.database.io
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.settle
import pl.weldevo.drumloops.player.waitFor
import pl.weldevo.drumloops.player.named

/** The loops grid, its tiles, the loop info screen with rating and rename, the filters and sort. */
@RunWith(RobolectricTestRunner::class)
class LoopsScreensTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = AppDriver()
        app.toLoops()
        // The grid fills after the repository answers, so reaching the loops screen is not enough.
        waitFor("the loops") { shown().isNotEmpty() }
    }

    @After
    fun stop() = AppDriver.end { if (::app.isInitialized) app else null }

    private fun grid() = app.view<RecyclerView>(R.id.loopsRecyclerLoopsFragment)

    /** The loops the grid holds, in its order. */
    private fun shown() = (grid().adapter as BaseLoopsAdapter<*>?)?.loops.orEmpty().map { (it as LoopModel).name }

    /**
     * Reads every stored loop through io and picks one by its seeded name. A rename leaves that
     * name in place and stores the user's name in nameGivenByUser.
     */
    private fun stored(name: String) = io { app.get<ILoopsRepository>().allLoopsNoLD()!! }.named(name)

    /**
     * The resource id Robolectric recorded for the drawable, which tells the filled star from any
     * other.
     */
    private fun imageOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /** Taps the row of [recycler] whose text is [text]. */
    private fun tapRow(recycler: RecyclerView, text: String) {
        // Each position is scrolled into view by row, since a row off screen has no view. first
        // throws if no row shows the text.
        val position = (0 until recycler.adapter!!.itemCount).first { text in app.texts(app.row(recycler, it)) }
        app.row(recycler, position).performClick()
        settle()
    }

    private fun toFilters(): FiltersFragment {
        app.click(R.id.rightToolbarButton)
        waitFor("the filters screen") { app.screen() is FiltersFragment }
        return app.screen() as FiltersFragment
    }

    @Test
    fun gridShowsTheSeededLoopsThroughAFilterAndASort() {
        // The unbought shop loop (Funk Break) is not in the grid; the others in loop id order.
        assertEquals(listOf("Rock Basic", "Funk Groove", "Jazz Waltz", "Rock Shuffle"), shown())

        toFilters()
        // The 4/4 measure and the bpm sort; the expected list below is the 4/4 loops from slowest
        // to fastest.
        tapRow(app.view(R.id.measureRecyclerFilters), "4/4")
        tapRow(app.view(R.id.sortRecyclerFilters), "bpm")
        app.click(R.id.fabButtonFilters)
        waitFor("the loops screen") { app.screen() is LoopsFragment }
        // The grid refills only after the filtered query returns, so the order is awaited rather
        // than read once.
        waitFor("4/4 loops, slowest first") { shown() == listOf("Funk Groove", "Rock Basic", "Rock Shuffle") }
    }

    @Test
    fun filterChangeNarrowsTheGridAndResetRestoresIt() {
        val filters = toFilters()
        // Only favourites; no loop has been starred, so the grid must come back empty and show the
        // no-results text.
        filters.requireView().findViewById<View>(R.id.filterFragmentFavouriteLoopsCheckbox).performClick()
        settle()
        app.click(R.id.fabButtonFilters)
        waitFor("no favourite loops") { app.screen() is LoopsFragment && shown().isEmpty() }
        assertEquals(View.VISIBLE, app.view<View>(R.id.noResultsTxtLoops).visibility)

        toFilters()
        // On the filters screen this toolbar button clears the choices: applied again, all four
        // loops return and the no-results text goes.
        app.click(R.id.rightToolbarButton)
        app.click(R.id.fabButtonFilters)
        waitFor("all loops again") { app.screen() is LoopsFragment && shown().size == 4 }
        assertEquals(View.GONE, app.view<View>(R.id.noResultsTxtLoops).visibility)
    }

    @Test
    fun favouriteStarIsStored() {
        // The star is on each tile; tapping it must change both storage and the drawn icon, and
        // each is awaited on its own.
        app.loopTile("Funk Groove").findViewById<View>(R.id.favouriteStarItemLoopRecycler).performClick()
        waitFor("the stored favourite") { stored("Funk Groove").isFavourite }
        // The tile is looked up again, since the grid can rebind it once the stored data changes.
        waitFor("a filled star") { imageOf(app.loopTile("Funk Groove").findViewById(R.id.favouriteStarItemLoopRecycler)) == R.drawable.icn_favourite_filled }
        // Only the tapped loop changes.
        assertFalse(stored("Rock Basic").isFavourite)
    }

    private fun toLoopInfo(name: String): LoopInfoFragment {
        app.loopTile(name).findViewById<View>(R.id.backgroundItemLoopRecycler).performClick()
        // Matching the title, not only the fragment type, keeps an earlier loop info screen from
        // passing for this one.
        waitFor("the loop info screen") { (app.screen() as? LoopInfoFragment)?.view?.findViewById<TextView>(R.id.loopTitleTxtViewBackdrop)?.text == name }
        return app.screen() as LoopInfoFragment
    }

    @Test
    fun ratingIsStored() {
        val info = toLoopInfo("Rock Basic")
        // The subtitle combines the stored measure and bpm in this exact format.
        assertEquals("measure 4/4 • bpm 120", info.requireView().findViewById<TextView>(R.id.loopDataTxtViewBackdrop).text.toString())
        val bar = info.requireView().findViewById<RatingBar>(R.id.loopRatingBackdrop)
        // A tap on the fourth star, as the bar reports it.
        bar.rating = 4f
        // The listener is called by hand with fromUser true, as a tap reports it; a rating set
        // from code reports false.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 4f, true)
        waitFor("the stored rating") { stored("Rock Basic").rating == 4f }
    }

    @Test
    fun backOnTheLoopInfoScreenItHoldsOneBpmAndOneVolumeSeekBar() {
        val info = toLoopInfo("Rock Basic")
        // The paid-loop picker's premium button opens the subscription screen, and the user comes back.
        app.activity.initiateNoAdsPayment("paid loop")
        waitFor("the subscription screen") { app.screen() !== info }
        app.activity.onBackPressedDispatcher.onBackPressed()
        // The same fragment instance must come back with a new view; settle then lets its children
        // be added.
        waitFor("the loop info screen again") { app.screen() === info && info.view != null }
        settle()
        val seekBars = listOf(R.id.bpmSeekBarRotorLoopInfo, R.id.volumeSeekBarRotorLoopInfo)
        // Counts the child fragments in each seek-bar container: returning must leave exactly one
        // in each, not add another.
        assertEquals(listOf(1, 1), seekBars.map { container -> info.childFragmentManager.fragments.count { it.id == container } })
    }

    @Test
    fun renameRefusesABlankNameAndSavesANewOne() {
        toLoopInfo("Funk Groove")
        app.click(R.id.rightToolbarButton)
        // The rename dialog lives on the activity's fragment manager under this tag, not under the
        // loop info screen.
        val dialog = app.activity.supportFragmentManager.findFragmentByTag("changeName")!!.requireView()
        assertEquals("Funk Groove", dialog.findViewById<TextView>(R.id.oldLoopNameTextViewChangeName).text.toString())
        val field = dialog.findViewById<EditText>(R.id.newLoopNameEditTextChangeName)

        // Whitespace only counts as blank: a toast appears and the dialog stays open.
        field.setText("   ")
        dialog.findViewById<View>(R.id.editLoopNameTextViewChangeName).performClick()
        settle()
        assertEquals(app.activity.getString(R.string.name_cant_be_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(app.activity.supportFragmentManager.findFragmentByTag("changeName") != null)

        field.setText("Sunday Groove")
        dialog.findViewById<View>(R.id.editLoopNameTextViewChangeName).performClick()
        // The seeded name stays in storage and the new one goes to nameGivenByUser, which the
        // title then shows.
        waitFor("the stored name") { stored("Funk Groove").nameGivenByUser == "Sunday Groove" }
        waitFor("the new title") {
            app.screen().requireView().findViewById<TextView>(R.id.loopTitleTxtViewBackdrop).text == "Sunday Groove"
        }
    }
}
