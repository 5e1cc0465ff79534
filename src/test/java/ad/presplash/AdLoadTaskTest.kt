/*
 * Robolectric tests of the pre-splash ad tasks: a result task with ads must reach the result and
 * cache listeners in that order and record one report, and a failure task with no ads must report
 * 900 to onAdFailed alone.
 */
package ad.presplash

import app.ads.sdk.core.presplash.listener.AdCacheResultListener
import app.ads.sdk.core.presplash.listener.AdFailureListener
import app.ads.sdk.core.presplash.listener.AdResultListener
import com.huawei.hms.ads.ja
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdLoadTaskTest {
    @After
    fun stopApp() = stopKoin()

    private val context = RuntimeEnvironment.getApplication()
    private val heard = mutableListOf<Any>()

    /**
     * The reports list is shared across tests, so it is emptied first, leaving only this test's
     * entries to compare.
     */
    @Before
    fun setUp() = ja.reports.clear()

    @Test
    fun loadedAdsReachBothListenersAndAreReported() {
        val ads = mapOf("slot" to listOf("ad"))
        val request = AdLoadRequest(
            AdResultListener { heard += it },
            AdCacheResultListener { map, fromCache -> heard.add(listOf(map, fromCache)) },
            context, "slot", 1L, 1
        )
        AdLoadResultTask(request, ads, true).run()
        // The result listener heard the map first, then the cache listener heard the map with the
        // true passed to the task.
        assertEquals(listOf(ads, listOf(ads, true)), heard)
        assertEquals(listOf("loadAd slot 1 200"), ja.reports)
    }

    @Test
    fun noAdsFailWith900() {
        val listener = object : AdFailureListener {
            override fun onAdsLoaded(ads: Map<*, *>) { heard += ads }
            override fun onAdFailed(errorCode: Int) { heard += errorCode }
        }
        AdLoadFailureTask(AdFailureRequest(listener, context, "slot", 1L), emptyMap<String, Any>()).run()
        assertEquals(listOf<Any>(900), heard)
        assertEquals(listOf("loadAd slot 7 900"), ja.reports)
    }
}
