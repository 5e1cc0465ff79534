package licensing.response

import android.app.Application
import app.drm.ui.DrmManager
import com.mobiroo.xgen.core.drm.licensing.ValidationException
import licensing.response.Base64Util.Base64Encoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AESObfuscatorTest {
    @Test
    fun readsBackWhatItStoredAndRefusesDataOfAnotherPackage() {
        val mine = AESObfuscator(DrmManager.KEY, "pl.weldevo.drumloops", "device")
        // stored as LicenseNotifier stores the validity time
        val stored = Base64Encoder.encode(mine.encryptor.doFinal("com.android.vending.licensing.AESObfuscator-1|validityTimestamp123".toByteArray()))

        assertEquals("123", mine.unobfuscate(stored, "validityTimestamp"))
        assertThrows(ValidationException::class.java) {
            AESObfuscator(DrmManager.KEY, "other.app", "device").unobfuscate(stored, "validityTimestamp")
        }
    }
}
