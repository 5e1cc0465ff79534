/*
 * Room database for the app: it hands out one DAO per table group, keeps a single shared instance,
 * and carries migrations from schema version 1 through 6. When Room creates the database file for
 * the first time, a callback starts populateDatabase in GlobalScope. That call inserts the loops
 * from JsonProvider, then the shop packs and their loops, then builds both filter lists from the
 * distinct values now stored, and finally writes the default sort choice. Each migration creates
 * tables with only an id key and widens them with ALTER TABLE columns that carry NOT NULL
 * defaults, so existing rows get a value; 2→3 also backfills user names and inserts a sort row.
 */
package pl.weldevo.drumloops.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Calendar

import pl.weldevo.drumloops.arrangement.model.repo.ArrDao
import pl.weldevo.drumloops.faq.model.FaqDao
import pl.weldevo.drumloops.filters.model.FiltersModel
import pl.weldevo.drumloops.filters.model.SelectableString
import pl.weldevo.drumloops.filters.model.repo.FiltersDao
import pl.weldevo.drumloops.loops.model.CurrentSetLoopModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.loops.model.repo.LoopModelDao
import pl.weldevo.drumloops.loops.sort.model.Sort
import pl.weldevo.drumloops.loops.sort.model.SortModel
import pl.weldevo.drumloops.loops.sort.repo.SortDao
import pl.weldevo.drumloops.menu.settings.SettingsDao
import pl.weldevo.drumloops.payment.RewardAdDao
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersDao
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel
import pl.weldevo.drumloops.shop.model.repo.ShopDao
import pl.weldevo.drumloops.shop.model.transformer.BasicPackGsonToRoomModeTransformer
import pl.weldevo.drumloops.shop.model.transformer.GigaPackGsonToRoomModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.MegaPackGsonToRoomModelTransformer
import pl.weldevo.drumloops.utils.JsonProvider
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenDao
import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionDao
import pl.weldevo.drumloops.utils.model.shop.ShopVersionDao
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenDao

/**
 * Fallback colour for a loop whose genre has no entry in the map built by getColorsMap; used for
 * both free and shop loops.
 */
const val DEFAULT_GENRE_COLOR: String = "#4DFFFFFF"

/**
 * Room generates the concrete subclass, including the bodies of the DAO accessors below; obtain it
 * through getDatabase rather than building another copy, so all callers share one instance.
 */
abstract class LoopsDatabase : RoomDatabase() {
    abstract fun loopModelDao(): LoopModelDao
    abstract fun sortDao(): SortDao
    abstract fun filtersDao(): FiltersDao
    abstract fun settingsDao(): SettingsDao
    abstract fun arrDao(): ArrDao
    abstract fun loopsJsonVersion(): LoopsJsonVersionDao
    abstract fun shopDao(): ShopDao
    abstract fun shopFiltersDao(): ShopFiltersDao
    abstract fun shopJsonVersionDao(): ShopVersionDao
    abstract fun shopFirstOpenDao(): ShopFirstOpenDao
    abstract fun firstOpenDao(): FirstOpenDao
    abstract fun rewardsDao(): RewardAdDao
    abstract fun faqDao(): FaqDao

    /**
     * Turns each loop from JsonProvider into its stored form: genre colour from the colour map,
     * current BPM and user-given name starting equal to base BPM and name, default BPM in use, and
     * loops with paymentType FREE marked bought with the current time as purchase date, all others
     * unbought with date 0.
     */
    private suspend fun addAllLoopsToDb(context: Context) {
        val colorMap = getColorsMap(context)
        val loops = JsonProvider().getLoops(context).map {
            it.copy(
                genreColor = colorMap[it.genre] ?: DEFAULT_GENRE_COLOR,
                currentBpm = it.baseBpm,
                nameGivenByUser = it.name,
                isBought = it.paymentType == "FREE",
                useDefaultBpm = true,
                dateOfPurchase = if (it.paymentType == "FREE") Calendar.getInstance().timeInMillis else 0
            )
        }
        loopModelDao().insert(loops)
        // Makes the first loop in the list the current one; if JsonProvider returned no loops,
        // loops[0] throws IndexOutOfBoundsException and stops populateDatabase before the shop
        // data and filters are written.
        loopModelDao().saveCurrentLoop(CurrentSetLoopModel(currentLoopModelId = loops[0].loopId))
    }

    /**
     * Walks the shop data top-down, from giga pack to mega packs to basic packs, storing each
     * level through its transformer and then inserting every basic pack's loops; a pack with an
     * empty child list stores nothing below it.
     */
    private suspend fun addAllShopLoopsToDb(context: Context) {
        JsonProvider().getShop(context).forEach {
            shopDao().insertOrUpdateGigaPack(
                GigaPackGsonToRoomModelTransformer().transform(it)
            )

            it.megaPacksList.forEach { mega ->
                shopDao().insertOrUpdateMegaPack(
                    MegaPackGsonToRoomModelTransformer().transform(mega)
                )

                mega.basicPacksList.forEach { basic ->
                    shopDao().insertOrUpdateBasicPack(
                        BasicPackGsonToRoomModeTransformer().transform(basic)
                    )
                    // The colour map is read again through JsonProvider for each basic pack.
                    val colorMap = getColorsMap(context)
                    // Shop loops are stored unbought with purchase date 0 whatever their payment
                    // type, unlike addAllLoopsToDb, which marks FREE loops bought.
                    val loopsToAdd: List<LoopModel> = basic.loopsList.map {
                        it.copy(
                            genreColor = colorMap[it.genre] ?: DEFAULT_GENRE_COLOR,
                            currentBpm = it.baseBpm,
                            nameGivenByUser = it.name,
                            isBought = false,
                            useDefaultBpm = true,
                            dateOfPurchase = 0
                        )
                    }
                    loopModelDao().insert(loopsToAdd)
                }
            }
        }

    }

    private suspend fun addSortModel() {
        sortDao().insertOrUpdateSortModel(
            SortModel(
                sortBy = Sort.DEFAULT
            )
        )
    }

    /**
     * Builds a genre-to-colour lookup; if two colour entries share a genre, toMap keeps the later
     * one.
     */
    private fun getColorsMap(context: Context) = JsonProvider().getColors(context).map {
        Pair(it.genre, it.color)
    }.toMap()

    /**
     * Wraps each string, in order, as an unselected SelectableString, so ["a", "b"] becomes [("a",
     * false), ("b", false)]; an empty list gives an empty result.
     */
    private fun getSelectableStrings(strings: List<String>): List<SelectableString> {
        val selectableStrings = mutableListOf<SelectableString>()
        for (i in strings.indices) {
            selectableStrings.add(SelectableString(strings[i], false))
        }
        return selectableStrings
    }

    /**
     * Order matters: both filter resets read distinct measures, genres and tempos from rows
     * written by the two insert steps, so running them first would build the filter lists from
     * empty tables.
     */
    suspend fun populateDatabase(context: Context) {
        addAllLoopsToDb(context)
        addAllShopLoopsToDb(context)
        resetFilters()
        resetShopFilters()
        addSortModel()
    }

    /**
     * Builds the loop filter options from the distinct values currently in the loop data; every
     * option in the new model starts unselected, whatever was chosen before.
     */
    suspend fun resetFilters() {
        filtersDao().insertFilters(
            FiltersModel(
                measure = getSelectableStrings(loopModelDao().getDistinctMeasures()),
                genre = getSelectableStrings(loopModelDao().getDistinctGenre()),
                tempo = getSelectableStrings(loopModelDao().getDistinctTempos())
            )
        )
    }

    /**
     * Same as resetFilters, but takes its options from shopDao and stores them through
     * shopFiltersDao as a ShopFiltersModel.
     */
    suspend fun resetShopFilters() {
        shopFiltersDao().insertShopFilters(
            ShopFiltersModel(
                measure = getSelectableStrings(shopDao().getDistinctMeasures()),
                genre = getSelectableStrings(shopDao().getDistinctGenre()),
                tempo = getSelectableStrings(shopDao().getDistinctTempos())
            )
        )
    }

    companion object {

        /**
         * Double-checked locking: the outer check skips the lock once an instance exists, and the
         * inner check inside synchronized stops two threads that both saw null from each building
         * a database.
         */
        fun getDatabase(context: Context): LoopsDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val result = init(context)
                    INSTANCE = result
                    result
                }
            }

        }

        private fun init(context: Context): LoopsDatabase {
            // Uses the application context so the instance does not keep an Activity alive, and
            // stores the data in a file named "Database". Every step from 1→2 to 5→6 is
            // registered; with a gap and no destructive fallback, Room would throw when opening a
            // database at the older version.
            val builder = Room.databaseBuilder(
                context.applicationContext,
                LoopsDatabase::class.java,
                "Database"
            ).addMigrations(
                MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4,
                MIGRATION_4_5, MIGRATION_5_6)

            return builder.addCallback(object : RoomDatabase.Callback() {
                // Room calls this only when it creates the database file, not on later opens or
                // upgrades, so seeding happens once per fresh database.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    // Fills the newly created database in the background
                    getDatabase(context).apply {
                        // populateDatabase runs without being awaited, so queries made right after
                        // the first open can find empty tables until it finishes.
                        GlobalScope.launch { populateDatabase(context) }
                    }
                }
            }).build()
        }

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing loop rows receive 1, which Room reads back as true for the Boolean
                // useDefaultBpm field.
                database.execSQL("ALTER TABLE loops ADD COLUMN useDefaultBpm INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                with(database) {
                    execSQL("ALTER TABLE loops ADD COLUMN nameGivenByUser TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE loops ADD COLUMN rating FLOAT NOT NULL DEFAULT 0")
                    // Rows just got '' from the new column's default, so this copies each loop's
                    // name into nameGivenByUser, matching what addAllLoopsToDb does on a fresh
                    // database.
                    execSQL("UPDATE loops SET nameGivenByUser=name WHERE nameGivenByUser = ''")

                    // Tables here are created with only their id key and then widened by ALTER
                    // TABLE; Room checks after migrating that the resulting columns match its
                    // entity definitions, so a column missed here makes the upgrade fail.
                    execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL , PRIMARY KEY(`id`))")
                    execSQL("ALTER TABLE settings ADD COLUMN keepOnScreen INTEGER NOT NULL DEFAULT 1")
                    execSQL("CREATE TABLE IF NOT EXISTS `sort` (`id` INTEGER NOT NULL , PRIMARY KEY(`id`))")
                    execSQL("ALTER TABLE sort ADD COLUMN sortBy TEXT NOT NULL DEFAULT 'DEFAULT'")
                    val cv = ContentValues()
                    cv.put("sortBy", "DEFAULT")
                    // Inserts the one sort row with sortBy DEFAULT; id is left out so SQLite
                    // assigns it as the INTEGER PRIMARY KEY, and CONFLICT_REPLACE overwrites a row
                    // already holding that key instead of failing.
                    insert("sort", SQLiteDatabase.CONFLICT_REPLACE, cv)

                    // Unlike the other tables, arrangement uses an AUTOINCREMENT key, so SQLite
                    // does not reuse the ids of deleted arrangements.
                    execSQL("CREATE TABLE IF NOT EXISTS `arrangement` (`arrId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                    execSQL("ALTER TABLE arrangement ADD COLUMN loops TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE arrangement ADD COLUMN duration INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE arrangement ADD COLUMN baseBpm INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE arrangement ADD COLUMN currentBpm INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE arrangement ADD COLUMN slowestBpm INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE arrangement ADD COLUMN fastestBpm INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE arrangement ADD COLUMN measure TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE arrangement ADD COLUMN useDefaultBpm INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE arrangement ADD COLUMN name TEXT NOT NULL DEFAULT ''")
                    execSQL("CREATE TABLE IF NOT EXISTS `last_arr`  (`id` INTEGER NOT NULL , PRIMARY KEY(`id`))")
                    execSQL("ALTER TABLE last_arr ADD COLUMN lastPlayedArrId INTEGER NOT NULL DEFAULT 0")

                    execSQL("CREATE TABLE IF NOT EXISTS `json_version` (`id` INTEGER NOT NULL , PRIMARY KEY(`id`))")
                    execSQL("ALTER TABLE json_version ADD COLUMN lastJsonVersion INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {

                with(database) {
                    execSQL("CREATE TABLE IF NOT EXISTS `gigaPack` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                    execSQL("ALTER TABLE gigaPack ADD COLUMN version INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE gigaPack ADD COLUMN sku TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE gigaPack ADD COLUMN skuFirstOpen TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE gigaPack ADD COLUMN skuInfo TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE gigaPack ADD COLUMN packName TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE gigaPack ADD COLUMN megaPackIds TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE gigaPack ADD COLUMN isBought INTEGER NOT NULL DEFAULT 0")


                    execSQL("CREATE TABLE IF NOT EXISTS `megaPack` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                    execSQL("ALTER TABLE megaPack ADD COLUMN version INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE megaPack ADD COLUMN sku TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE megaPack ADD COLUMN packName TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE megaPack ADD COLUMN basicPackIds TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE megaPack ADD COLUMN isBought INTEGER NOT NULL DEFAULT 0")


                    execSQL("CREATE TABLE IF NOT EXISTS `basicPack` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                    execSQL("ALTER TABLE basicPack ADD COLUMN version INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE basicPack ADD COLUMN sku TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE basicPack ADD COLUMN packName TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE basicPack ADD COLUMN loopIds TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE basicPack ADD COLUMN isBought INTEGER NOT NULL DEFAULT 0")
                    execSQL("CREATE TABLE IF NOT EXISTS `shopFilters` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                    execSQL("ALTER TABLE shopFilters ADD COLUMN measure TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE shopFilters ADD COLUMN minBpm INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE shopFilters ADD COLUMN maxBpm INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE shopFilters ADD COLUMN tempo TEXT NOT NULL DEFAULT ''")
                    execSQL("ALTER TABLE shopFilters ADD COLUMN genre TEXT NOT NULL DEFAULT ''")
                    // Existing loops get purchase date 0, the value addAllLoopsToDb gives loops
                    // that are not free.
                    execSQL("ALTER TABLE loops ADD COLUMN dateOfPurchase INTEGER NOT NULL DEFAULT 0")
                    execSQL("CREATE TABLE IF NOT EXISTS `shop_json_version` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                    // shop_json_version defaults to 1, while json_version for loops defaults to 0.
                    execSQL("ALTER TABLE shop_json_version ADD COLUMN lastJsonVersion INTEGER NOT NULL DEFAULT 1")
                    execSQL("CREATE TABLE IF NOT EXISTS `shop_first_open` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                    execSQL("ALTER TABLE shop_first_open ADD COLUMN date INTEGER NOT NULL DEFAULT 0")
                    execSQL("ALTER TABLE filters ADD COLUMN isNew INTEGER NOT NULL DEFAULT 0")


                }


            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `first_open` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("ALTER TABLE first_open ADD COLUMN date INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // faq gets the columns id, question and answer, matching the three fields of the
                // Faq data class read by FaqDao.
                database.execSQL("ALTER TABLE filters ADD COLUMN isShop INTEGER NOT NULL DEFAULT 0")
                database.execSQL("CREATE TABLE IF NOT EXISTS `faq` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("ALTER TABLE faq ADD COLUMN question TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE faq ADD COLUMN answer TEXT NOT NULL DEFAULT ''")
            }
        }

        @Volatile
        private var INSTANCE: LoopsDatabase? = null

        /**
         * Same table and column names that the migrations above create, kept as constants.
         */
        const val LOOP_TABLE_NAME = "loops"
        const val SHOP_VERSION_TABLE_NAME = "shop_json_version"
        const val SHOP_FILTERS_TABLE_NAME = "shopFilters"
        const val SHOP_FIRST_OPEN_TABLE_NAME = "shop_first_open"
        const val SHOP_GIGA_TABLE_NAME = "gigaPack"
        const val SHOP_MEGA_TABLE_NAME = "megaPack"
        const val SHOP_BASIC_TABLE_NAME = "basicPack"
        const val ID = "id"
        const val FIRST_OPEN_TABLE_NAME = "first_open"
        const val PACK_SKU = "sku"
        const val PACK_IS_BOUGHT = "isBought"
    }
}
