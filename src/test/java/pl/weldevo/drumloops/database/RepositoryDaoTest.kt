package pl.weldevo.drumloops.database

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel

/** The hand-written SortDao_Impl, FiltersDao_Impl and ShopDao_Impl, each through Repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryDaoTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var repository: Repository

    @Before
    fun setUp() {
        repository = repository(context)
        waitForSeed(context)
    }

    @After
    fun tearDown() = closeDatabase()

    @Test
    fun sortOptionIsStoredByName() {
        io { repository.updateSortModel(SortModel(sortBy = Sort.BPM_DESCENDING)) }
        assertEquals(Sort.BPM_DESCENDING, repository.sortModel.await { it?.sortBy == Sort.BPM_DESCENDING }?.sortBy)
    }

    @Test
    fun filterChangesAreStoredWithTheirLists() {
        io {
            repository.updateFilters {
                genre.first { it.string == "Jazz" }.isSelected = true
                minBpm = 90
                isShop = true
            }
        }
        val filters = repository.liveFiltersModel.await { it?.minBpm == 90 }!!
        assertEquals(listOf("Jazz"), filters.genre.filter { it.isSelected }.map { it.string })
        assertTrue(filters.isShop && !filters.isNew)
        assertFalse(filters.isDefault())
    }

    @Test
    fun boughtPackLeavesTheShopButKeepsItsLoops() {
        io { repository.insertOrUpdateBasicPack(repository.getBasicPack(1).copy(isBought = true)) }

        assertTrue(io { repository.getBasicPack(1) }.isBought)
        assertEquals(listOf(2), io { repository.getAllAvailableBasicPacks() }.map { it.id })
        assertEquals(listOf("pl.weldevo.drumloops.basic_pack_jazz"), io { repository.getAllBasicPacksSku() })
        assertEquals(listOf(2, 1), repository.getAllBasicPackLD().await { it?.any { p -> p.isBought } == true }!!.map { it.id })
        assertEquals(listOf("Funk", "Funk", "Jazz"), io { repository.getShopGenreColors() }.map { it.genre }.sorted())
        assertEquals("SHOP", io { repository.getLoop(7) }!!.paymentType)
    }
}
