/*
 * Backs the app's Room database with seventeen SQLite tables, keeping loop, arrangement, filter,
 * shop-pack, settings and bookkeeping data. The Room base class calls createOpenHelper and
 * createInvalidationTracker while it is set up, and the delegate built in createOpenHelper
 * creates, validates or drops the schema when a connection opens. Once the database is open, each
 * DAO accessor builds its DAO object lazily, once per database instance, under a lock on this
 * object. The same table list appears in createAllTables, dropAllTables, clearAllTables,
 * onValidateSchema and the invalidation tracker, and a table added in one place must be added in
 * all of them.
 */
package pl.weldevo.drumloops.database;

import android.content.Context;

import androidx.room.util.TableInfo;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.weldevo.drumloops.arrangement.model.repo.ArrDao;
import pl.weldevo.drumloops.arrangement.model.repo.ArrDao_Impl;
import pl.weldevo.drumloops.faq.model.FaqDao;
import pl.weldevo.drumloops.faq.model.FaqDao_Impl;
import pl.weldevo.drumloops.filters.model.repo.FiltersDao;
import pl.weldevo.drumloops.filters.model.repo.FiltersDao_Impl;
import pl.weldevo.drumloops.loops.model.repo.LoopModelDao;
import pl.weldevo.drumloops.loops.model.repo.LoopModelDao_Impl;
import pl.weldevo.drumloops.loops.sort.repo.SortDao;
import pl.weldevo.drumloops.loops.sort.repo.SortDao_Impl;
import pl.weldevo.drumloops.menu.settings.SettingsDao;
import pl.weldevo.drumloops.menu.settings.SettingsDao_Impl;
import pl.weldevo.drumloops.payment.RewardAdDao;
import pl.weldevo.drumloops.payment.RewardAdDao_Impl;
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersDao;
import pl.weldevo.drumloops.shop.filters.repo.ShopFiltersDao_Impl;
import pl.weldevo.drumloops.shop.model.repo.ShopDao;
import pl.weldevo.drumloops.shop.model.repo.ShopDao_Impl;
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenDao;
import pl.weldevo.drumloops.utils.model.firstopen.FirstOpenDao_Impl;
import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionDao;
import pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionDao_Impl;
import pl.weldevo.drumloops.utils.model.shop.ShopVersionDao;
import pl.weldevo.drumloops.utils.model.shop.ShopVersionDao_Impl;
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenDao;
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenDao_Impl;

/**
 * Concrete LoopsDatabase that supplies the schema, the open helper, the invalidation tracker and
 * every DAO accessor; the unchecked warning comes from the raw HashSet objects used for the empty
 * foreign-key sets in schema validation.
 */
@SuppressWarnings("unchecked")
public final class LoopsDatabase_Impl extends LoopsDatabase {
    /**
     * Each DAO field starts null and is written at most once, inside a synchronized block;
     * volatile ensures that a thread reading a non-null value outside the lock sees a fully built
     * object.
     */
    private volatile ArrDao _arrDao;

    private volatile FaqDao _faqDao;

    private volatile FiltersDao _filtersDao;

    private volatile FirstOpenDao _firstOpenDao;

    private volatile LoopModelDao _loopModelDao;

    private volatile LoopsJsonVersionDao _loopsJsonVersionDao;

    private volatile RewardAdDao _rewardAdDao;

    private volatile SettingsDao _settingsDao;

    private volatile ShopDao _shopDao;

    private volatile ShopFiltersDao _shopFiltersDao;

    private volatile ShopFirstOpenDao _shopFirstOpenDao;

    private volatile ShopVersionDao _shopVersionDao;

    private volatile SortDao _sortDao;

    /**
     * Double-checked lazy init: the fast path returns the cached DAO without locking, and the slow
     * path builds it once under the lock, so every caller shares one ArrDao_Impl bound to this
     * database.
     */
    @Override
    public ArrDao arrDao() {
        if (_arrDao != null) {
            return _arrDao;
        } else {
            // Two threads can both see null on the unlocked read, so the lock lets only one of
            // them build the DAO.
            synchronized(this) {
                // The check repeats because another thread may have assigned the field while this
                // one waited for the lock; without it a second DAO instance could replace the
                // first.
                if(_arrDao == null) {
                    _arrDao = new ArrDao_Impl(this);
                }
                return _arrDao;
            }
        }
    }

    /**
     * Empties every entity table inside one transaction, then shrinks the file. Rows vanish but
     * the tables, room_master_table and the schema version stay, so the next open skips creation
     * and migration.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries,
        // because the deletes and VACUUM below can block for a long time.
        super.assertNotMainThread();
        // Opening the writable database here may itself create or migrate the schema if this is
        // the first access.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Going through the base class's transaction methods keeps the invalidation tracker in
            // step, so observers of these tables are notified once the transaction ends.
            super.beginTransaction();
            // No table declares foreign keys, so the order of these deletes cannot trip a
            // constraint; a failure in any of them skips setTransactionSuccessful and rolls back
            // all of them.
            _db.execSQL("DELETE FROM `loops`");
            _db.execSQL("DELETE FROM `filters`");
            _db.execSQL("DELETE FROM `last_loop`");
            _db.execSQL("DELETE FROM `reward_ad`");
            _db.execSQL("DELETE FROM `settings`");
            _db.execSQL("DELETE FROM `sort`");
            // arrId is declared AUTOINCREMENT, and SQLite keeps its counter in sqlite_sequence,
            // which these deletes leave alone, so arrangements inserted after a clear continue
            // from the previous highest id instead of starting at 1.
            _db.execSQL("DELETE FROM `arrangement`");
            _db.execSQL("DELETE FROM `last_arr`");
            _db.execSQL("DELETE FROM `json_version`");
            _db.execSQL("DELETE FROM `gigaPack`");
            _db.execSQL("DELETE FROM `megaPack`");
            _db.execSQL("DELETE FROM `basicPack`");
            _db.execSQL("DELETE FROM `shopFilters`");
            _db.execSQL("DELETE FROM `shop_json_version`");
            _db.execSQL("DELETE FROM `shop_first_open`");
            _db.execSQL("DELETE FROM `first_open`");
            _db.execSQL("DELETE FROM `faq`");
            // Marking success before the finally block is what lets endTransaction commit; an
            // exception thrown earlier leaves the mark unset and the deletes roll back.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not a delete failed, so the transaction is always closed and the
            // connection does not stay locked.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main database file, so
            // VACUUM below sees and compacts the cleared state; the cursor is closed at once
            // because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so when the caller already held an outer
            // transaction the compaction is skipped and only the deletes take effect.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the tracker that watches writes to the listed tables and notifies observers such as
     * LiveData or Flow queries that read them.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views; a view
        // added later would need its source tables listed in the view map.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The seventeen names must match the tables created below; a table left out here would be
        // written without any observer hearing of the change.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "loops","filters","last_loop","reward_ad","settings","sort","arrangement","last_arr","json_version","gigaPack","megaPack","basicPack","shopFilters","shop_json_version","shop_first_open","first_open","faq");
    }

    /**
     * Wraps the configuration's SQLite open-helper factory with a RoomOpenHelper whose delegate
     * knows this schema, and returns the helper through which every connection is opened.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 6 is the schema version stored in the file; on open,
        // RoomOpenHelper compares it with the stored version and runs migrations, or the
        // destructive path, when they differ. The first string passed with the delegate equals the
        // identity hash inserted into room_master_table below and is checked against the stored
        // one on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // One row per loop keyed by loopId, which is supplied by the caller, not
                // generated; flags such as isFavourite and isBought are INTEGER columns, and every
                // column is NOT NULL, so inserts must give a value for each.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `loops` (`loopId` INTEGER NOT NULL, `name` TEXT NOT NULL, `loopPath` TEXT NOT NULL, `paymentType` TEXT NOT NULL, `measure` TEXT NOT NULL, `genre` TEXT NOT NULL, `genreColor` TEXT NOT NULL, `tempo` TEXT NOT NULL, `baseBpm` INTEGER NOT NULL, `currentBpm` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, `isBought` INTEGER NOT NULL, `unlockedForSecondAd` INTEGER NOT NULL, `isFreeUntil` INTEGER NOT NULL, `nameGivenByUser` TEXT NOT NULL, `useDefaultBpm` INTEGER NOT NULL, `rating` REAL NOT NULL, `dateOfPurchase` INTEGER NOT NULL, PRIMARY KEY(`loopId`))");
                // The filters table keys on a caller-supplied id even though id is declared last;
                // column order does not matter to validation, which compares by name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`measure` TEXT NOT NULL, `minBpm` INTEGER NOT NULL, `maxBpm` INTEGER NOT NULL, `tempo` TEXT NOT NULL, `genre` TEXT NOT NULL, `isFavourite` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `isShop` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `last_loop` (`currentLoopModelId` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `reward_ad` (`counter` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `keepOnScreen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sort` (`id` INTEGER NOT NULL, `sortBy` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // arrangement is the only table with an SQLite-generated key: inserting with arrId
                // 0 lets SQLite assign the next value, while any other value is stored as given.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `arrangement` (`name` TEXT NOT NULL, `arrId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loops` TEXT NOT NULL, `duration` INTEGER NOT NULL, `baseBpm` INTEGER NOT NULL, `currentBpm` INTEGER NOT NULL, `measure` TEXT NOT NULL, `useDefaultBpm` INTEGER NOT NULL, `fastestBpm` INTEGER NOT NULL, `slowestBpm` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `last_arr` (`lastPlayedArrId` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `json_version` (`id` INTEGER NOT NULL, `lastJsonVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // gigaPack, megaPack and basicPack each hold a list of child ids in one TEXT
                // column, so relations between packs live in the encoded text, not in foreign keys
                // or join tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `gigaPack` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sku` TEXT NOT NULL, `skuFirstOpen` TEXT NOT NULL, `skuInfo` TEXT NOT NULL, `packName` TEXT NOT NULL, `megaPackIds` TEXT NOT NULL, `isBought` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `megaPack` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sku` TEXT NOT NULL, `packName` TEXT NOT NULL, `basicPackIds` TEXT NOT NULL, `isBought` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `basicPack` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `sku` TEXT NOT NULL, `packName` TEXT NOT NULL, `loopIds` TEXT NOT NULL, `isBought` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `shopFilters` (`measure` TEXT NOT NULL, `minBpm` INTEGER NOT NULL, `maxBpm` INTEGER NOT NULL, `tempo` TEXT NOT NULL, `genre` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `shop_json_version` (`id` INTEGER NOT NULL, `lastJsonVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `shop_first_open` (`id` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `first_open` (`id` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `faq` (`id` INTEGER NOT NULL, `question` TEXT NOT NULL, `answer` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table holds the schema identity hash that RoomOpenHelper reads on
                // later opens to detect a file written by a different schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so re-running table
                // creation after a destructive migration overwrites the hash instead of adding a
                // second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f597908d9aab1a48c14ef970ee1398b')");
            }

            // Used on the destructive path, when no migration leads from the stored version to
            // version 6 and the builder allows destruction; every entity table and its data is
            // lost, and table creation runs afterwards.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `loops`");
                _db.execSQL("DROP TABLE IF EXISTS `filters`");
                _db.execSQL("DROP TABLE IF EXISTS `last_loop`");
                _db.execSQL("DROP TABLE IF EXISTS `reward_ad`");
                _db.execSQL("DROP TABLE IF EXISTS `settings`");
                _db.execSQL("DROP TABLE IF EXISTS `sort`");
                _db.execSQL("DROP TABLE IF EXISTS `arrangement`");
                _db.execSQL("DROP TABLE IF EXISTS `last_arr`");
                _db.execSQL("DROP TABLE IF EXISTS `json_version`");
                _db.execSQL("DROP TABLE IF EXISTS `gigaPack`");
                _db.execSQL("DROP TABLE IF EXISTS `megaPack`");
                _db.execSQL("DROP TABLE IF EXISTS `basicPack`");
                _db.execSQL("DROP TABLE IF EXISTS `shopFilters`");
                _db.execSQL("DROP TABLE IF EXISTS `shop_json_version`");
                _db.execSQL("DROP TABLE IF EXISTS `shop_first_open`");
                _db.execSQL("DROP TABLE IF EXISTS `first_open`");
                _db.execSQL("DROP TABLE IF EXISTS `faq`");
                // Callbacks are told after all drops have run, so they see a database with no
                // entity tables; room_master_table is not dropped here and its row is replaced
                // when the tables are recreated.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs only when the file is first created; the tables already exist at this point, so
            // callbacks added on the builder can seed rows into them.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open after creation, migration and validation have succeeded.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned first so that the base class and the tracker set-up below
                // can reach this connection.
                mDatabase = _db;
                // Sets up the invalidation tracker on this connection before any callback runs, so
                // writes made in a callback's onOpen are already tracked.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Removes FTS sync triggers before migration steps run; migrations are then free to
            // reshape tables, and the triggers are not recreated afterwards by this method.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing runs after migrations; schema validation follows through onValidateSchema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks each table on disk against the shape expected at version 6, table by table,
            // and returns the first mismatch; RoomOpenHelper treats a false result as a failed
            // migration and throws with the message built here.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The map's initial capacity equals the column count, 18 for loops, matching the
                // columns in the CREATE statement above.
                final HashMap<String, TableInfo.Column> _columnsLoops = new HashMap<String, TableInfo.Column>(18);
                // The arguments are the column name, its declared type, the NOT NULL flag, the
                // position in the primary key (1 for the only key column, 0 for all others), and
                // no default value; the final argument is the same for every column in this
                // method.
                _columnsLoops.put("loopId", new TableInfo.Column("loopId", "INTEGER", true, 1, null, 1));
                _columnsLoops.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsLoops.put("loopPath", new TableInfo.Column("loopPath", "TEXT", true, 0, null, 1));
                _columnsLoops.put("paymentType", new TableInfo.Column("paymentType", "TEXT", true, 0, null, 1));
                _columnsLoops.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, 1));
                _columnsLoops.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, null, 1));
                _columnsLoops.put("genreColor", new TableInfo.Column("genreColor", "TEXT", true, 0, null, 1));
                _columnsLoops.put("tempo", new TableInfo.Column("tempo", "TEXT", true, 0, null, 1));
                _columnsLoops.put("baseBpm", new TableInfo.Column("baseBpm", "INTEGER", true, 0, null, 1));
                _columnsLoops.put("currentBpm", new TableInfo.Column("currentBpm", "INTEGER", true, 0, null, 1));
                _columnsLoops.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
                _columnsLoops.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, 1));
                _columnsLoops.put("unlockedForSecondAd", new TableInfo.Column("unlockedForSecondAd", "INTEGER", true, 0, null, 1));
                _columnsLoops.put("isFreeUntil", new TableInfo.Column("isFreeUntil", "INTEGER", true, 0, null, 1));
                _columnsLoops.put("nameGivenByUser", new TableInfo.Column("nameGivenByUser", "TEXT", true, 0, null, 1));
                _columnsLoops.put("useDefaultBpm", new TableInfo.Column("useDefaultBpm", "INTEGER", true, 0, null, 1));
                _columnsLoops.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, 1));
                _columnsLoops.put("dateOfPurchase", new TableInfo.Column("dateOfPurchase", "INTEGER", true, 0, null, 1));
                // The empty foreign-key and index sets mean the table on disk must have no foreign
                // keys and no indices either, or the comparison below fails.
                final HashSet _foreignKeysLoops = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesLoops = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLoops = new TableInfo("loops", _columnsLoops, _foreignKeysLoops, _indicesLoops);
                // Reads the actual columns, keys and indices of loops from the open database; if
                // the table is missing, the result has no columns and cannot equal the expected
                // shape.
                final TableInfo _existingLoops = TableInfo.read(_db, "loops");
                // A single difference fails validation, for example a migration that forgot to add
                // dateOfPurchase: the found column map holds 17 entries against the 18 expected,
                // so the result is false and the message shows both shapes.
                if (!_infoLoops.equals(_existingLoops)) {
                    return new RoomOpenHelper.ValidationResult(false, "loops(pl.weldevo.drumloops.loops.model.LoopModel).\n"
                            + " Expected:\n" + _infoLoops + "\n"
                            + " Found:\n" + _existingLoops);
                }
                // filters has nine columns, eight of them settings values plus id as the single
                // primary-key column at position 1.
                final HashMap<String, TableInfo.Column> _columnsFilters = new HashMap<String, TableInfo.Column>(9);
                _columnsFilters.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, 1));
                _columnsFilters.put("minBpm", new TableInfo.Column("minBpm", "INTEGER", true, 0, null, 1));
                _columnsFilters.put("maxBpm", new TableInfo.Column("maxBpm", "INTEGER", true, 0, null, 1));
                _columnsFilters.put("tempo", new TableInfo.Column("tempo", "TEXT", true, 0, null, 1));
                _columnsFilters.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, null, 1));
                _columnsFilters.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
                _columnsFilters.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
                _columnsFilters.put("isShop", new TableInfo.Column("isShop", "INTEGER", true, 0, null, 1));
                _columnsFilters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysFilters = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesFilters = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFilters = new TableInfo("filters", _columnsFilters, _foreignKeysFilters, _indicesFilters);
                // Only the table named filters is compared; the similar shopFilters table is
                // checked separately further down.
                final TableInfo _existingFilters = TableInfo.read(_db, "filters");
                if (!_infoFilters.equals(_existingFilters)) {
                    return new RoomOpenHelper.ValidationResult(false, "filters(pl.weldevo.drumloops.filters.model.FiltersModel).\n"
                            + " Expected:\n" + _infoFilters + "\n"
                            + " Found:\n" + _existingFilters);
                }
                // last_loop pairs its own key id with currentLoopModelId, an ordinary column with
                // no foreign key, so nothing in the schema ties it to a loops row.
                final HashMap<String, TableInfo.Column> _columnsLastLoop = new HashMap<String, TableInfo.Column>(2);
                _columnsLastLoop.put("currentLoopModelId", new TableInfo.Column("currentLoopModelId", "INTEGER", true, 0, null, 1));
                _columnsLastLoop.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysLastLoop = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesLastLoop = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLastLoop = new TableInfo("last_loop", _columnsLastLoop, _foreignKeysLastLoop, _indicesLastLoop);
                final TableInfo _existingLastLoop = TableInfo.read(_db, "last_loop");
                if (!_infoLastLoop.equals(_existingLastLoop)) {
                    return new RoomOpenHelper.ValidationResult(false, "last_loop(pl.weldevo.drumloops.loops.model.CurrentSetLoopModel).\n"
                            + " Expected:\n" + _infoLastLoop + "\n"
                            + " Found:\n" + _existingLastLoop);
                }
                // reward_ad stores a counter under a single id key; validation does not check the
                // value, only that both columns exist as NOT NULL INTEGER.
                final HashMap<String, TableInfo.Column> _columnsRewardAd = new HashMap<String, TableInfo.Column>(2);
                _columnsRewardAd.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
                _columnsRewardAd.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysRewardAd = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesRewardAd = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRewardAd = new TableInfo("reward_ad", _columnsRewardAd, _foreignKeysRewardAd, _indicesRewardAd);
                final TableInfo _existingRewardAd = TableInfo.read(_db, "reward_ad");
                if (!_infoRewardAd.equals(_existingRewardAd)) {
                    return new RoomOpenHelper.ValidationResult(false, "reward_ad(pl.weldevo.drumloops.payment.RewardAdModel).\n"
                            + " Expected:\n" + _infoRewardAd + "\n"
                            + " Found:\n" + _existingRewardAd);
                }
                // settings keeps one INTEGER flag, keepOnScreen, beside its key.
                final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(2);
                _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSettings.put("keepOnScreen", new TableInfo.Column("keepOnScreen", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysSettings = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
                final TableInfo _existingSettings = TableInfo.read(_db, "settings");
                if (!_infoSettings.equals(_existingSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "settings(pl.weldevo.drumloops.menu.settings.SettingsModel).\n"
                            + " Expected:\n" + _infoSettings + "\n"
                            + " Found:\n" + _existingSettings);
                }
                // sort keeps the chosen ordering as TEXT in sortBy.
                final HashMap<String, TableInfo.Column> _columnsSort = new HashMap<String, TableInfo.Column>(2);
                _columnsSort.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSort.put("sortBy", new TableInfo.Column("sortBy", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysSort = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesSort = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSort = new TableInfo("sort", _columnsSort, _foreignKeysSort, _indicesSort);
                final TableInfo _existingSort = TableInfo.read(_db, "sort");
                if (!_infoSort.equals(_existingSort)) {
                    return new RoomOpenHelper.ValidationResult(false, "sort(pl.weldevo.drumloops.loops.sort.model.SortModel).\n"
                            + " Expected:\n" + _infoSort + "\n"
                            + " Found:\n" + _existingSort);
                }
                // arrangement has ten columns with arrId as key position 1.
                final HashMap<String, TableInfo.Column> _columnsArrangement = new HashMap<String, TableInfo.Column>(10);
                _columnsArrangement.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                // The column description records only that arrId is the first key column; the
                // comparison is made on this description, not on the CREATE statement text.
                _columnsArrangement.put("arrId", new TableInfo.Column("arrId", "INTEGER", true, 1, null, 1));
                _columnsArrangement.put("loops", new TableInfo.Column("loops", "TEXT", true, 0, null, 1));
                _columnsArrangement.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsArrangement.put("baseBpm", new TableInfo.Column("baseBpm", "INTEGER", true, 0, null, 1));
                _columnsArrangement.put("currentBpm", new TableInfo.Column("currentBpm", "INTEGER", true, 0, null, 1));
                _columnsArrangement.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, 1));
                _columnsArrangement.put("useDefaultBpm", new TableInfo.Column("useDefaultBpm", "INTEGER", true, 0, null, 1));
                _columnsArrangement.put("fastestBpm", new TableInfo.Column("fastestBpm", "INTEGER", true, 0, null, 1));
                _columnsArrangement.put("slowestBpm", new TableInfo.Column("slowestBpm", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysArrangement = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesArrangement = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoArrangement = new TableInfo("arrangement", _columnsArrangement, _foreignKeysArrangement, _indicesArrangement);
                final TableInfo _existingArrangement = TableInfo.read(_db, "arrangement");
                if (!_infoArrangement.equals(_existingArrangement)) {
                    return new RoomOpenHelper.ValidationResult(false, "arrangement(pl.weldevo.drumloops.arrangement.model.ArrangementModel).\n"
                            + " Expected:\n" + _infoArrangement + "\n"
                            + " Found:\n" + _existingArrangement);
                }
                // last_arr mirrors last_loop: its own id key plus lastPlayedArrId as a plain
                // column, with nothing in the schema checking that the arrangement exists.
                final HashMap<String, TableInfo.Column> _columnsLastArr = new HashMap<String, TableInfo.Column>(2);
                _columnsLastArr.put("lastPlayedArrId", new TableInfo.Column("lastPlayedArrId", "INTEGER", true, 0, null, 1));
                _columnsLastArr.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysLastArr = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesLastArr = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLastArr = new TableInfo("last_arr", _columnsLastArr, _foreignKeysLastArr, _indicesLastArr);
                final TableInfo _existingLastArr = TableInfo.read(_db, "last_arr");
                if (!_infoLastArr.equals(_existingLastArr)) {
                    return new RoomOpenHelper.ValidationResult(false, "last_arr(pl.weldevo.drumloops.arrangement.model.CurrentSetArrangementModel).\n"
                            + " Expected:\n" + _infoLastArr + "\n"
                            + " Found:\n" + _existingLastArr);
                }
                // json_version and shop_json_version below have identical columns but are
                // validated and reported separately by table name.
                final HashMap<String, TableInfo.Column> _columnsJsonVersion = new HashMap<String, TableInfo.Column>(2);
                _columnsJsonVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsJsonVersion.put("lastJsonVersion", new TableInfo.Column("lastJsonVersion", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysJsonVersion = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesJsonVersion = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoJsonVersion = new TableInfo("json_version", _columnsJsonVersion, _foreignKeysJsonVersion, _indicesJsonVersion);
                final TableInfo _existingJsonVersion = TableInfo.read(_db, "json_version");
                if (!_infoJsonVersion.equals(_existingJsonVersion)) {
                    return new RoomOpenHelper.ValidationResult(false, "json_version(pl.weldevo.drumloops.utils.model.loop.LoopsJsonVersionModel).\n"
                            + " Expected:\n" + _infoJsonVersion + "\n"
                            + " Found:\n" + _existingJsonVersion);
                }
                // gigaPack is the widest pack table, with eight columns including the two extra
                // TEXT columns skuFirstOpen and skuInfo that megaPack and basicPack lack.
                final HashMap<String, TableInfo.Column> _columnsGigaPack = new HashMap<String, TableInfo.Column>(8);
                _columnsGigaPack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGigaPack.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsGigaPack.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, 1));
                _columnsGigaPack.put("skuFirstOpen", new TableInfo.Column("skuFirstOpen", "TEXT", true, 0, null, 1));
                _columnsGigaPack.put("skuInfo", new TableInfo.Column("skuInfo", "TEXT", true, 0, null, 1));
                _columnsGigaPack.put("packName", new TableInfo.Column("packName", "TEXT", true, 0, null, 1));
                _columnsGigaPack.put("megaPackIds", new TableInfo.Column("megaPackIds", "TEXT", true, 0, null, 1));
                _columnsGigaPack.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysGigaPack = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesGigaPack = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGigaPack = new TableInfo("gigaPack", _columnsGigaPack, _foreignKeysGigaPack, _indicesGigaPack);
                final TableInfo _existingGigaPack = TableInfo.read(_db, "gigaPack");
                if (!_infoGigaPack.equals(_existingGigaPack)) {
                    return new RoomOpenHelper.ValidationResult(false, "gigaPack(pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel).\n"
                            + " Expected:\n" + _infoGigaPack + "\n"
                            + " Found:\n" + _existingGigaPack);
                }
                // megaPack stores its child list in basicPackIds, which is the only column that
                // differs from basicPack, whose list column is loopIds.
                final HashMap<String, TableInfo.Column> _columnsMegaPack = new HashMap<String, TableInfo.Column>(6);
                _columnsMegaPack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMegaPack.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsMegaPack.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, 1));
                _columnsMegaPack.put("packName", new TableInfo.Column("packName", "TEXT", true, 0, null, 1));
                _columnsMegaPack.put("basicPackIds", new TableInfo.Column("basicPackIds", "TEXT", true, 0, null, 1));
                _columnsMegaPack.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysMegaPack = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesMegaPack = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMegaPack = new TableInfo("megaPack", _columnsMegaPack, _foreignKeysMegaPack, _indicesMegaPack);
                final TableInfo _existingMegaPack = TableInfo.read(_db, "megaPack");
                if (!_infoMegaPack.equals(_existingMegaPack)) {
                    return new RoomOpenHelper.ValidationResult(false, "megaPack(pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel).\n"
                            + " Expected:\n" + _infoMegaPack + "\n"
                            + " Found:\n" + _existingMegaPack);
                }
                // basicPack has the same six-column layout as megaPack apart from the name of the
                // id-list column.
                final HashMap<String, TableInfo.Column> _columnsBasicPack = new HashMap<String, TableInfo.Column>(6);
                _columnsBasicPack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBasicPack.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsBasicPack.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, 1));
                _columnsBasicPack.put("packName", new TableInfo.Column("packName", "TEXT", true, 0, null, 1));
                _columnsBasicPack.put("loopIds", new TableInfo.Column("loopIds", "TEXT", true, 0, null, 1));
                _columnsBasicPack.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysBasicPack = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesBasicPack = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBasicPack = new TableInfo("basicPack", _columnsBasicPack, _foreignKeysBasicPack, _indicesBasicPack);
                final TableInfo _existingBasicPack = TableInfo.read(_db, "basicPack");
                if (!_infoBasicPack.equals(_existingBasicPack)) {
                    return new RoomOpenHelper.ValidationResult(false, "basicPack(pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel).\n"
                            + " Expected:\n" + _infoBasicPack + "\n"
                            + " Found:\n" + _existingBasicPack);
                }
                // shopFilters repeats the first five filter columns and its id but has none of
                // isFavourite, isNew or isShop, so six columns are expected, not nine.
                final HashMap<String, TableInfo.Column> _columnsShopFilters = new HashMap<String, TableInfo.Column>(6);
                _columnsShopFilters.put("measure", new TableInfo.Column("measure", "TEXT", true, 0, null, 1));
                _columnsShopFilters.put("minBpm", new TableInfo.Column("minBpm", "INTEGER", true, 0, null, 1));
                _columnsShopFilters.put("maxBpm", new TableInfo.Column("maxBpm", "INTEGER", true, 0, null, 1));
                _columnsShopFilters.put("tempo", new TableInfo.Column("tempo", "TEXT", true, 0, null, 1));
                _columnsShopFilters.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, null, 1));
                _columnsShopFilters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet _foreignKeysShopFilters = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesShopFilters = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoShopFilters = new TableInfo("shopFilters", _columnsShopFilters, _foreignKeysShopFilters, _indicesShopFilters);
                final TableInfo _existingShopFilters = TableInfo.read(_db, "shopFilters");
                if (!_infoShopFilters.equals(_existingShopFilters)) {
                    return new RoomOpenHelper.ValidationResult(false, "shopFilters(pl.weldevo.drumloops.shop.filters.repo.ShopFiltersModel).\n"
                            + " Expected:\n" + _infoShopFilters + "\n"
                            + " Found:\n" + _existingShopFilters);
                }
                // A second version table with the same two-column shape as json_version, kept
                // under the name shop_json_version.
                final HashMap<String, TableInfo.Column> _columnsShopJsonVersion = new HashMap<String, TableInfo.Column>(2);
                _columnsShopJsonVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsShopJsonVersion.put("lastJsonVersion", new TableInfo.Column("lastJsonVersion", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysShopJsonVersion = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesShopJsonVersion = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoShopJsonVersion = new TableInfo("shop_json_version", _columnsShopJsonVersion, _foreignKeysShopJsonVersion, _indicesShopJsonVersion);
                final TableInfo _existingShopJsonVersion = TableInfo.read(_db, "shop_json_version");
                if (!_infoShopJsonVersion.equals(_existingShopJsonVersion)) {
                    return new RoomOpenHelper.ValidationResult(false, "shop_json_version(pl.weldevo.drumloops.utils.model.shop.ShopVersionRoomModel).\n"
                            + " Expected:\n" + _infoShopJsonVersion + "\n"
                            + " Found:\n" + _existingShopJsonVersion);
                }
                // shop_first_open stores a single INTEGER date under its id key.
                final HashMap<String, TableInfo.Column> _columnsShopFirstOpen = new HashMap<String, TableInfo.Column>(2);
                _columnsShopFirstOpen.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsShopFirstOpen.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysShopFirstOpen = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesShopFirstOpen = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoShopFirstOpen = new TableInfo("shop_first_open", _columnsShopFirstOpen, _foreignKeysShopFirstOpen, _indicesShopFirstOpen);
                final TableInfo _existingShopFirstOpen = TableInfo.read(_db, "shop_first_open");
                if (!_infoShopFirstOpen.equals(_existingShopFirstOpen)) {
                    return new RoomOpenHelper.ValidationResult(false, "shop_first_open(pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel).\n"
                            + " Expected:\n" + _infoShopFirstOpen + "\n"
                            + " Found:\n" + _existingShopFirstOpen);
                }
                // first_open has the same two columns as shop_first_open and is checked as a
                // separate table.
                final HashMap<String, TableInfo.Column> _columnsFirstOpen = new HashMap<String, TableInfo.Column>(2);
                _columnsFirstOpen.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFirstOpen.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysFirstOpen = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesFirstOpen = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFirstOpen = new TableInfo("first_open", _columnsFirstOpen, _foreignKeysFirstOpen, _indicesFirstOpen);
                final TableInfo _existingFirstOpen = TableInfo.read(_db, "first_open");
                if (!_infoFirstOpen.equals(_existingFirstOpen)) {
                    return new RoomOpenHelper.ValidationResult(false, "first_open(pl.weldevo.drumloops.utils.model.firstopen.FirstOpenModel).\n"
                            + " Expected:\n" + _infoFirstOpen + "\n"
                            + " Found:\n" + _existingFirstOpen);
                }
                // faq holds question and answer text under a caller-supplied id.
                final HashMap<String, TableInfo.Column> _columnsFaq = new HashMap<String, TableInfo.Column>(3);
                _columnsFaq.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFaq.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, 1));
                _columnsFaq.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysFaq = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesFaq = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFaq = new TableInfo("faq", _columnsFaq, _foreignKeysFaq, _indicesFaq);
                final TableInfo _existingFaq = TableInfo.read(_db, "faq");
                if (!_infoFaq.equals(_existingFaq)) {
                    return new RoomOpenHelper.ValidationResult(false, "faq(pl.weldevo.drumloops.faq.model.Faq).\n"
                            + " Expected:\n" + _infoFaq + "\n"
                            + " Found:\n" + _existingFaq);
                }
                // Reached only when all seventeen comparisons matched, so the open can go on to
                // onOpen.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4f597908d9aab1a48c14ef970ee1398b", "1ad8a762fd8af4f64bf736e115427062");
        // The builder's context and name decide where the file lives; with a null name the SQLite
        // open helper makes an in-memory database instead of a file.
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // Fails fast here instead of later inside the SQLite layer, which needs a context to
        // locate the database file.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The RoomOpenHelper becomes the SQLite callback, so create, upgrade, downgrade and open
        // events on the connection are routed to the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        // The factory comes from the builder, so the default framework-backed helper or any
        // replacement set on the builder is used without change here.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Same once-only lazy pattern as arrDao; the FaqDao_Impl is shared by all callers of this
     * database instance.
     */
    @Override
    public FaqDao faqDao() {
        if (_faqDao != null) {
            return _faqDao;
        } else {
            synchronized(this) {
                if(_faqDao == null) {
                    _faqDao = new FaqDao_Impl(this);
                }
                return _faqDao;
            }
        }
    }

    /**
     * Returns one shared FiltersDao_Impl, built on the first call under the lock on this object.
     */
    @Override
    public FiltersDao filtersDao() {
        if (_filtersDao != null) {
            return _filtersDao;
        } else {
            synchronized(this) {
                if(_filtersDao == null) {
                    _filtersDao = new FiltersDao_Impl(this);
                }
                return _filtersDao;
            }
        }
    }

    /**
     * Returns one shared FirstOpenDao_Impl; the lock is the database object itself, so this and
     * every other accessor's first build run one at a time.
     */
    @Override
    public FirstOpenDao firstOpenDao() {
        if (_firstOpenDao != null) {
            return _firstOpenDao;
        } else {
            synchronized(this) {
                if(_firstOpenDao == null) {
                    _firstOpenDao = new FirstOpenDao_Impl(this);
                }
                return _firstOpenDao;
            }
        }
    }

    /**
     * Lists, for each DAO interface, the converter classes its implementation needs, so the Room
     * base class can check at start-up that each required converter was supplied.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // A fresh map is built on each call; it has thirteen entries, one per DAO accessor in this
        // class.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each implementation reports its own needs through its static getRequiredConverters
        // method, and an empty list from it means that DAO needs no converters.
        _typeConvertersMap.put(LoopModelDao.class, LoopModelDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FiltersDao.class, FiltersDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(RewardAdDao.class, RewardAdDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SettingsDao.class, SettingsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SortDao.class, SortDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ArrDao.class, ArrDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ShopDao.class, ShopDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ShopFiltersDao.class, ShopFiltersDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LoopsJsonVersionDao.class, LoopsJsonVersionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ShopVersionDao.class, ShopVersionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ShopFirstOpenDao.class, ShopFirstOpenDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FirstOpenDao.class, FirstOpenDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FaqDao.class, FaqDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Returns one shared LoopModelDao_Impl, built lazily the first time it is asked for.
     */
    @Override
    public LoopModelDao loopModelDao() {
        if (_loopModelDao != null) {
            return _loopModelDao;
        } else {
            synchronized(this) {
                if(_loopModelDao == null) {
                    _loopModelDao = new LoopModelDao_Impl(this);
                }
                return _loopModelDao;
            }
        }
    }

    /**
     * The accessor is named loopsJsonVersion, without a Dao suffix, but follows the same
     * single-instance pattern and returns a LoopsJsonVersionDao_Impl.
     */
    @Override
    public LoopsJsonVersionDao loopsJsonVersion() {
        if (_loopsJsonVersionDao != null) {
            return _loopsJsonVersionDao;
        } else {
            synchronized(this) {
                if(_loopsJsonVersionDao == null) {
                    _loopsJsonVersionDao = new LoopsJsonVersionDao_Impl(this);
                }
                return _loopsJsonVersionDao;
            }
        }
    }

    /**
     * The accessor rewardsDao returns the RewardAdDao held in _rewardAdDao, created once under the
     * lock.
     */
    @Override
    public RewardAdDao rewardsDao() {
        if (_rewardAdDao != null) {
            return _rewardAdDao;
        } else {
            synchronized(this) {
                if(_rewardAdDao == null) {
                    _rewardAdDao = new RewardAdDao_Impl(this);
                }
                return _rewardAdDao;
            }
        }
    }

    /**
     * Returns one shared SettingsDao_Impl; a second check inside the lock keeps a thread that lost
     * the race from replacing it.
     */
    @Override
    public SettingsDao settingsDao() {
        if (_settingsDao != null) {
            return _settingsDao;
        } else {
            synchronized(this) {
                if(_settingsDao == null) {
                    _settingsDao = new SettingsDao_Impl(this);
                }
                return _settingsDao;
            }
        }
    }

    /**
     * Returns one shared ShopDao_Impl, built on first use with this database as its owner.
     */
    @Override
    public ShopDao shopDao() {
        if (_shopDao != null) {
            return _shopDao;
        } else {
            synchronized(this) {
                if(_shopDao == null) {
                    _shopDao = new ShopDao_Impl(this);
                }
                return _shopDao;
            }
        }
    }

    /**
     * Returns one shared ShopFiltersDao_Impl; this DAO is distinct from the one that filtersDao
     * returns.
     */
    @Override
    public ShopFiltersDao shopFiltersDao() {
        if (_shopFiltersDao != null) {
            return _shopFiltersDao;
        } else {
            synchronized(this) {
                if(_shopFiltersDao == null) {
                    _shopFiltersDao = new ShopFiltersDao_Impl(this);
                }
                return _shopFiltersDao;
            }
        }
    }

    /**
     * Returns one shared ShopFirstOpenDao_Impl, built lazily under the lock on this object.
     */
    @Override
    public ShopFirstOpenDao shopFirstOpenDao() {
        if (_shopFirstOpenDao != null) {
            return _shopFirstOpenDao;
        } else {
            synchronized(this) {
                if(_shopFirstOpenDao == null) {
                    _shopFirstOpenDao = new ShopFirstOpenDao_Impl(this);
                }
                return _shopFirstOpenDao;
            }
        }
    }

    /**
     * The accessor shopJsonVersionDao returns a ShopVersionDao stored in _shopVersionDao, so the
     * method, type and field names differ while the lazy once-only pattern is the same.
     */
    @Override
    public ShopVersionDao shopJsonVersionDao() {
        if (_shopVersionDao != null) {
            return _shopVersionDao;
        } else {
            synchronized(this) {
                if(_shopVersionDao == null) {
                    _shopVersionDao = new ShopVersionDao_Impl(this);
                }
                return _shopVersionDao;
            }
        }
    }

    /**
     * Returns one shared SortDao_Impl, built on first use and returned by every later call without
     * locking.
     */
    @Override
    public SortDao sortDao() {
        if (_sortDao != null) {
            return _sortDao;
        } else {
            synchronized(this) {
                if(_sortDao == null) {
                    _sortDao = new SortDao_Impl(this);
                }
                return _sortDao;
            }
        }
    }
}
