package licensing.response

import app.drm.ui.DrmManager
import com.mobiroo.xgen.core.drm.licensing.ValidationException
import licensing.response.Base64Util.Base64Encoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AESObfuscatorTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun readsBackWhatItStoredAndRefusesDataOfAnotherPackage() {
        val mine = AESObfuscator(DrmManager.KEY, "pl.weldevo.drumloops", "device")
        // stored as LicenseNotifier stores the validity time
        val stored = Base64Encoder.encode(mine.encryptor.doFinal("com.android.vending.licensing.AESObfuscator-1|validityTimestamp123".toByteArray()))

        assertEquals("123", mine.unobfuscate(stored, "validityTimestamp"))
        assertThrows(ValidationException::class.java) {
            // Same key and device, only the package name differs.
            AESObfuscator(DrmManager.KEY, "other.app", "device").unobfuscate(stored, "validityTimestamp")
        }
    }
}
