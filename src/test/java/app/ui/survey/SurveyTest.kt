/*
 * Shows the survey through SurveyController on the loops screen, answers yes to the prompt, fills
 * both answers and submits. It then checks through a Timber tree that one survey log line carries
 * the package name and both answers, and that the prompt closes.
 */
package app.ui.survey

import android.view.View
import android.widget.EditText
import app.ui.main.survey.SurveyController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.waitFor
import timber.log.Timber

/** The survey has no moment to show in the app: it is shown here as a caller would. */
@RunWith(RobolectricTestRunner::class)
class SurveyTest {

    private val logged = mutableListOf<String>()
    /**
     * Collects every Timber message; planting it after startup and filtering by prefix keeps other
     * log lines out of the assertion.
     */
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += message }
    }

    private var app: AppDriver? = null

    @After
    fun stopApp() {
        // Uprooted in teardown so the tree doesn't stay planted into later tests.
        Timber.uproot(tree)
        AppDriver.end { app }
    }

    @Test
    fun yesOpensTheSurveyWhoseAnswersGoToTheViewModel() {
        val activity = AppDriver().also { app = it }.apply { toLoops() }.activity
        Timber.plant(tree)
        SurveyController(activity).show()
        waitFor("the survey prompt") { activity.supportFragmentManager.findFragmentByTag("SurveyPrompt")?.view != null }
        activity.supportFragmentManager.findFragmentByTag("SurveyPrompt")!!.requireView().findViewById<View>(R.id.surveyPromptYes).performClick()
        waitFor("the survey") { activity.supportFragmentManager.findFragmentByTag("SurveyDialog")?.view != null }

        val survey = activity.supportFragmentManager.findFragmentByTag("SurveyDialog")!!.requireView()
        survey.findViewById<EditText>(R.id.surveyAnswer1).setText("the loops")
        survey.findViewById<EditText>(R.id.surveyAnswer2).setText("more jazz")
        survey.findViewById<View>(R.id.surveySubmit).performClick()

        // The expected line names each field in order, so it depends on how SurveyData renders as
        // text.
        assertEquals(listOf("survey: SurveyData(packageName=${activity.packageName}, answer1=the loops, answer2=more jazz)"),
            logged.filter { it.startsWith("survey:") })
        waitFor("the prompt to close") { activity.supportFragmentManager.findFragmentByTag("SurveyPrompt") == null }
    }
}
