/*
 * Tests LoopsDatabase against its seed assets and its migration. A fresh database is filled from
 * the bundled loops and packs and yields the expected loops, packs, filters and sort. An imported
 * loop reaches the filters once they are read. A hand-written version 1 file opens as version 6
 * with its data carried over. Each test takes the Repository from the Koin context that the
 * application started, and endApp ends that app after each test.
 */
package pl.weldevo.drumloops.database

import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import pl.weldevo.drumloops.loops.viewmodel.LoopsViewModel
import pl.weldevo.drumloops.player.endApp
import pl.weldevo.drumloops.player.waitFor
import pl.weldevo.drumloops.loops.sort.model.Sort

@RunWith(RobolectricTestRunner::class)
class LoopsDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = endApp()

    @Test
    fun freshDatabaseIsSeededFromTheAssets() {
        val repository = GlobalContext.get().get<Repository>()
        // The seeding's last step must be done before any table is read.
        waitForSeed(context)

        // songs.json: FREE loops start bought, PREMIUM ones not; the unbought SHOP loop is not listed.
        val loops = io { repository.allLoopsNoLD()!! }.associateBy { it.loopId }
        // Loops 5 to 7 are shop loops and are listed only by getAllShopLoops below.
        assertEquals(setOf(1, 2, 3, 4), loops.keys)
        assertTrue(loops.getValue(1).isBought && loops.getValue(1).dateOfPurchase > 0)
        assertFalse(loops.getValue(3).isBought)
        assertEquals("#FFE53935", loops.getValue(1).genreColor)
        // Loop 1 starts as the current loop.
        assertEquals(1, io { repository.getCurrentLoop() }!!.loopId)

        // packs.json: giga 1 > mega 1 > basic 1 (loops 5, 6) and basic 2 (loop 7).
        val giga = io { repository.allGigaPacks() }.single()
        assertEquals(listOf(1), giga.megaPackIds)
        // Only the prefix of the SKU is checked.
        assertTrue(giga.sku.startsWith("pl.weldevo.drumloops."))
        assertEquals(listOf(1, 2), io { repository.getMegaPack(1) }.basicPackIds)
        assertEquals(listOf(5, 6), io { repository.getBasicPack(1) }.loopIds)
        // The shop loops are exactly the basic packs' loops 5, 6 and 7.
        assertEquals(setOf(5, 6, 7), io { repository.getAllShopLoops() }.map { it.loopId }.toSet())

        // The predicate skips emissions that are null or have no genres yet.
        val filters = repository.liveFiltersModel.await { it != null && it.genre.isNotEmpty() }!!
        assertEquals(listOf("Funk", "Jazz", "Rock"), filters.genre.map { it.string })
        assertEquals(listOf("3/4", "4/4"), filters.measure.map { it.string })
        assertTrue(filters.isDefault())
        val shopFilters = io { repository.getShopFiltersModel() }!!
        // The shop filters are their own set: here there is no Rock, and the tempos are Slow and
        // Medium.
        assertEquals(listOf("Funk", "Jazz"), shopFilters.genre.map { it.string })
        assertEquals(listOf("Slow", "Medium"), shopFilters.tempo.map { it.string })
        assertEquals(Sort.DEFAULT, repository.sortModel.await()!!.sortBy)
    }

    @Test
    fun anImportBeforeTheFiltersAreReadIsMergedOnTheNextCheck() {
        val repository = GlobalContext.get().get<Repository>()
        waitForSeed(context)
        val viewModel = GlobalContext.get().get<LoopsViewModel>()
        // Loop 100 copies a seeded loop with a new id and a genre that the seed lacks.
        val loop = io { repository.allLoopsNoLD()!! }.first().copy(loopId = 100, genre = "Dubstep")
        // Nothing reads the filters yet when the first check imports the new loop ...
        viewModel.checkForDbUpdates(1000, listOf(loop), mapOf("Dubstep" to "#FF8E24AA"), emptyList())
        waitFor("the new loop") { io { repository.getLoop(100) } != null }
        // ... and the loops screen checks again on each emission of its loops, reading the filters.
        repository.liveFiltersModel.await()
        // The second check with the same data is the one that brings Dubstep into the filters.
        viewModel.checkForDbUpdates(1000, listOf(loop.copy()), mapOf("Dubstep" to "#FF8E24AA"), emptyList())
        // Returns only once an emission lists Dubstep among the genres.
        repository.liveFiltersModel.await { it?.genre?.any { genre -> genre.string == "Dubstep" } == true }
    }

    @Test
    fun versionOneDatabaseMigratesToTheCurrentSchema() {
        // The file is created before the repository is taken from the container, so the version 1
        // file is already there when the database opens.
        context.getDatabasePath("Database").apply { parentFile!!.mkdirs() }.let { file ->
            SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
                db.execSQL("CREATE TABLE loops (loopId INTEGER NOT NULL, name TEXT NOT NULL, loopPath TEXT NOT NULL, paymentType TEXT NOT NULL, measure TEXT NOT NULL, genre TEXT NOT NULL, genreColor TEXT NOT NULL, tempo TEXT NOT NULL, baseBpm INTEGER NOT NULL, currentBpm INTEGER NOT NULL, isFavourite INTEGER NOT NULL, isBought INTEGER NOT NULL, unlockedForSecondAd INTEGER NOT NULL, isFreeUntil INTEGER NOT NULL, PRIMARY KEY(loopId))")
                db.execSQL("CREATE TABLE filters (measure TEXT NOT NULL, minBpm INTEGER NOT NULL, maxBpm INTEGER NOT NULL, tempo TEXT NOT NULL, genre TEXT NOT NULL, isFavourite INTEGER NOT NULL, id INTEGER NOT NULL, PRIMARY KEY(id))")
                db.execSQL("CREATE TABLE last_loop (currentLoopModelId INTEGER NOT NULL, id INTEGER NOT NULL, PRIMARY KEY(id))")
                db.execSQL("CREATE TABLE reward_ad (counter INTEGER NOT NULL, id INTEGER NOT NULL, PRIMARY KEY(id))")
                db.execSQL("INSERT INTO loops VALUES (9, 'Old Loop', 'rock_basic_120.wav', 'FREE', '4/4', 'Rock', '#FFE53935', 'Medium', 120, 110, 1, 1, 0, 0)")
                db.execSQL("INSERT INTO last_loop VALUES (9, 1)")
                // Version 1 in the file header makes opening run the migrations up to version 6.
                db.version = 1
            }
        }

        // Opening validates the migrated file against the version 6 schema, and nothing is seeded.
        val repository = GlobalContext.get().get<Repository>()
        val loop = io { repository.allLoopsNoLD() }!!.single()
        // The old name column's value arrives as nameGivenByUser.
        assertEquals("Old Loop", loop.nameGivenByUser)
        // The favourite flag and the custom 110 BPM of the old row survive, and useDefaultBpm
        // comes out true.
        assertTrue(loop.useDefaultBpm && loop.isFavourite && loop.currentBpm == 110)
        // The old row was bought, yet version 1 had no purchase date, so it is 0.
        assertEquals(0L, loop.dateOfPurchase)
        // The last_loop row pointing at 9 still names the current loop.
        assertEquals(9, io { repository.getCurrentLoop() }!!.loopId)
        // A sort model with the default order exists even though version 1 had no sort table.
        assertEquals(Sort.DEFAULT, repository.sortModel.await()!!.sortBy)
        // The file's header now records version 6.
        assertEquals(6, LoopsDatabase.getDatabase(context).openHelper.readableDatabase.version)
    }
}
