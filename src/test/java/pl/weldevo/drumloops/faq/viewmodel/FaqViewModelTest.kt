/*
 * Checks the FAQ view model when no server answers: the test starts none, so getFaq's fetch fails.
 * Every state faqList emits is collected until a Success arrives. An Error must be among them, and
 * the last state must be an empty Success.
 */
package pl.weldevo.drumloops.faq.viewmodel

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import pl.weldevo.drumloops.player.endApp
import pl.weldevo.drumloops.database.await
import pl.weldevo.drumloops.database.waitForSeed
import pl.weldevo.drumloops.faq.model.Faq
import pl.weldevo.drumloops.faq.remoteapi.State

/** The FAQ's error path; the FAQ from the server is MenuScreensTest's. */
@RunWith(RobolectricTestRunner::class)
class FaqViewModelTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = waitForSeed(context)

    @After
    fun tearDown() = endApp()

    @Test
    fun unreachableServerGivesAnErrorThenTheStoredList() {
        val viewModel = GlobalContext.get().get<FaqViewModel>().apply { getFaq() }
        val states = mutableListOf<State<List<Faq>>>()
        // The predicate returns true at the first Success, so collection stops there and that
        // Success is the list's last element.
        viewModel.faqList.await { it?.let(states::add); it is State.Success<*> }
        assertTrue(states.any { it is State.Error })
        assertEquals(State.Success(emptyList<Faq>()), states.last())
    }
}
