package licensing.response

import android.util.Base64
import java.security.KeyPairGenerator
import java.security.Signature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LicenseValidatorTest {
    @After
    fun stopApp() = stopKoin()

    private val results = mutableListOf<String>()
    private val callback = object : LicenseCallback {
        override fun onAllow(reason: Int, response: ResponseData?, drmData: DialogOptions?) { results += "allow" }
        override fun onDontAllow(reason: Int, response: ResponseData?, drmData: DialogOptions?) { results += "dontAllow" }
        override fun onApplicationError(errorCode: Int, response: ResponseData?, drmData: DialogOptions?) { results += "error" }
    }

    // A key of this test only, so that the signature holds and the fields are compared.
    @Test
    fun deniesASignedLicensedAnswerForAnotherNonce() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val signedData = "0|7|pl.weldevo.drumloops|1|user|0"
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private)
            update(signedData.toByteArray())
            Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
        LicenseValidator(StrictPolicy(), LicenseStub(), callback, 8, "pl.weldevo.drumloops", "1", "device")
            .verify(keys.public, 0, signedData, signature, null)

        assertEquals(listOf("dontAllow"), results)
        assertTrue(ShadowLog.getLogs().any { "Nonce doesn't match" in it.msg })
    }
}
