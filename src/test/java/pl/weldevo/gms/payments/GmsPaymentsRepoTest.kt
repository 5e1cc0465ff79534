/*
 * Tests the app's billing engine directly. The engine is reached through the core view model's
 * billing provider; the tests feed it billing results or ask it to query, and judge it by the view
 * model's paymentResults and skuList.
 */
package pl.weldevo.gms.payments

import app.billing.result.PaymentError
import app.billing.result.PaymentErrorType
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.StandInStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.player.AppDriver
import pl.weldevo.drumloops.player.waitFor

/** The billing engine the app's core view model runs its purchases through. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppDriver.PHONE)
class GmsPaymentsRepoTest {
    private var driver: AppDriver? = null
    private val app get() = driver!!
    /**
     * The cast fails unless the provider is a BillingHost.
     */
    private val billing get() = (app.activity.getCoreMainVM().billingProvider as BillingHost).billing

    @Before
    fun start() {
        driver = AppDriver()
    }

    @After
    fun close() = AppDriver.end { driver }

    @Test
    fun responseCodesMapToTheirErrorTypes() {
        val results = app.activity.getCoreMainVM().paymentResults
        // 12 is not among the codes named in BillingResponseCode, and it is expected to map to
        // DEVELOPER_ERROR.
        mapOf(
            BillingResponseCode.SERVICE_TIMEOUT to PaymentErrorType.SERVICE_TIMEOUT,
            BillingResponseCode.FEATURE_NOT_SUPPORTED to PaymentErrorType.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.SERVICE_DISCONNECTED to PaymentErrorType.SERVICE_DISCONNECTED,
            BillingResponseCode.USER_CANCELED to PaymentErrorType.USER_CANCELED,
            BillingResponseCode.ITEM_ALREADY_OWNED to PaymentErrorType.ITEM_ALREADY_OWNED,
            12 to PaymentErrorType.DEVELOPER_ERROR
        ).forEach { (code, type) ->
            billing.handleBillingResult(BillingResult().apply { responseCode = code; debugMessage = "code $code" })
            // Each debug message is unique, so the wait tells this code's error apart from the one
            // before.
            waitFor("the error of $code") { (results.value as? PaymentError)?.errorMessage == "code $code" }
            assertEquals(type, (results.value as PaymentError).errorType)
        }
    }

    @Test
    fun purchasesAreQueriedAgainAfterTheFirstQuery() {
        val owned = app.activity.getCoreMainVM().skuList
        // Waits until the startup query has both answered and finished, so that
        // queryPurchasesIfNotRunning is called with no query running.
        waitFor("the first query") { owned.value != null && !billing.queryRunning }
        // The purchase is owned as an in-app purchase by default.
        StandInStore.addOwnedPurchase("pl.weldevo.drumloops.basic_pack_jazz")
        billing.queryPurchasesIfNotRunning()
        waitFor("the new purchase") { owned.value == listOf("pl.weldevo.drumloops.basic_pack_jazz") }
    }
}
