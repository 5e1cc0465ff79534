package pl.weldevo.drumloops.faq.viewmodel

import FaqServer

import android.app.Application
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.database.LoopsDatabase
import pl.weldevo.drumloops.database.await
import pl.weldevo.drumloops.database.closeDatabase
import pl.weldevo.drumloops.database.repository
import pl.weldevo.drumloops.database.waitForSeed
import pl.weldevo.drumloops.faq.model.Faq
import pl.weldevo.drumloops.faq.remoteapi.State

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FaqViewModelTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = waitForSeed(context)

    @After
    fun tearDown() = closeDatabase()

    @Test
    fun faqFromTheServerIsStoredAndShown() {
        val server = FaqServer.start(Uri.parse(context.getString(R.string.faq_server_url)).port)
        try {
            val viewModel = FaqViewModel(repository(context)).apply { getFaq() }
            val shown = viewModel.faqList.await { it is State.Success<*> && (it.data as List<*>).isNotEmpty() }
            @Suppress("UNCHECKED_CAST")
            val entries = (shown as State.Success<*>).data as List<Faq>
            assertEquals(listOf(1, 2, 3), entries.map { it.id })
            assertEquals(entries, runBlocking { LoopsDatabase.getDatabase(context).faqDao().getAllFaq().first() })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun unreachableServerGivesAnErrorThenTheStoredList() {
        val viewModel = FaqViewModel(repository(context)).apply { getFaq() }
        val states = mutableListOf<State<List<Faq>>>()
        viewModel.faqList.await { it?.let(states::add); it is State.Success<*> }
        assertTrue(states.any { it is State.Error })
        assertEquals(State.Success(emptyList<Faq>()), states.last())
    }
}
