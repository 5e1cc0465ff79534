/*
 * Checks, against the seeded database reached through the Koin container's Repository, that
 * marking basic pack 1 bought changes what each shop query returns while its loops stay in the
 * app. setUp resolves the repository and waits for the seed before each test, and tearDown's
 * endApp clears the container and databases.
 */
package pl.weldevo.drumloops.database

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import pl.weldevo.drumloops.player.endApp

/** The hand-written ShopDao_Impl, through the app's Repository. */
@RunWith(RobolectricTestRunner::class)
class RepositoryDaoTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var repository: Repository

    @Before
    fun setUp() {
        repository = GlobalContext.get().get()
        waitForSeed(context)
    }

    @After
    fun tearDown() = endApp()

    @Test
    fun boughtPackLeavesTheShopButKeepsItsLoops() {
        // The update writes a copy of the stored pack with only isBought changed, so every later
        // query reads that same row.
        io { repository.insertOrUpdateBasicPack(repository.getBasicPack(1).copy(isBought = true)) }

        assertTrue(io { repository.getBasicPack(1) }.isBought)
        assertEquals(listOf(2), io { repository.getAllAvailableBasicPacks() }.map { it.id })
        assertEquals(listOf("pl.weldevo.drumloops.basic_pack_jazz"), io { repository.getAllBasicPacksSku() })
        // await blocks until the LiveData emits a list holding a bought pack, so an earlier
        // emission is not the one asserted; pack 2 then comes before pack 1.
        assertEquals(listOf(2, 1), repository.getAllBasicPackLD().await { it?.any { p -> p.isBought } == true }!!.map { it.id })
        assertEquals(listOf("Funk", "Funk", "Jazz"), io { repository.getShopGenreColors() }.map { it.genre }.sorted())
        assertEquals("SHOP", io { repository.getLoop(7) }!!.paymentType)
    }
}
