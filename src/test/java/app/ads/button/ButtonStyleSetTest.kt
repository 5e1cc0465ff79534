/*
 * Checks that ButtonStyleSet maps every DownloadStatus to one of its three shared style objects
 * and that the processing and installing styles take their text colours from resources.
 */
package app.ads.button

import androidx.core.content.ContextCompat
import app.ads.download.DownloadStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.weldevo.drumloops.R

@RunWith(RobolectricTestRunner::class)
class ButtonStyleSetTest {
    @After
    fun stopApp() = stopKoin()


    @Test
    fun eachDownloadStateGetsItsStyle() {
        val context = RuntimeEnvironment.getApplication()
        val styles = ButtonStyleSet(context)
        // Loops over every enum value, so a new status fails here unless it maps as the when
        // expects, with anything else falling to the normal style.
        DownloadStatus.values().forEach { status ->
            val expected = when (status) {
                DownloadStatus.DOWNLOADING, DownloadStatus.PAUSE -> styles.processingStyle
                DownloadStatus.INSTALLING -> styles.installingStyle
                else -> styles.normalStyle
            }
            // assertSame needs the very stored object, not an equal copy.
            assertSame(status.name, expected, styles.getStyle(context, status))
        }
        assertEquals(ContextCompat.getColor(context, R.color.hiad_app_down_processing_text), styles.processingStyle.textColor)
        assertEquals(ContextCompat.getColor(context, R.color.hiad_app_down_installing_text), styles.installingStyle.textColor)
    }
}
