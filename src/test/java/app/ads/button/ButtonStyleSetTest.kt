package app.ads.button

import android.app.Application
import androidx.core.content.ContextCompat
import app.ads.download.DownloadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.R

// WeldevoApplication is not in the build yet.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ButtonStyleSetTest {

    @Test
    fun eachDownloadStateGetsItsStyle() {
        val context = RuntimeEnvironment.getApplication()
        val styles = ButtonStyleSet(context)
        DownloadStatus.values().forEach { status ->
            val expected = when (status) {
                DownloadStatus.DOWNLOADING, DownloadStatus.PAUSE -> styles.processingStyle
                DownloadStatus.INSTALLING -> styles.installingStyle
                else -> styles.normalStyle
            }
            assertSame(status.name, expected, styles.getStyle(context, status))
        }
        assertEquals(ContextCompat.getColor(context, R.color.hiad_app_down_processing_text), styles.processingStyle.textColor)
        assertEquals(ContextCompat.getColor(context, R.color.hiad_app_down_installing_text), styles.installingStyle.textColor)
    }
}
