/*
 * Defines the Room database behind billing data: it creates, validates, clears and hands out
 * access objects for the `WeldevoSkuDetails` and `purchase_table` tables. `createOpenHelper` wires
 * a RoomOpenHelper delegate, at schema version 2, into the configured SQLite open-helper factory.
 * Room then calls back into it to create tables, drop them on destructive migration, check the
 * live schema and start invalidation tracking on open. `skuDetailsStore` and `purchaseCache`
 * lazily build one access object each, shared by all callers. `clearAllTables` empties both tables
 * and then compacts the file.
 */
package pl.weldevo.gms.payments;

import android.content.Context;

import androidx.room.util.TableInfo;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.billing.local.dao.PurchaseCacheImpl;
import app.billing.local.dao.SkuDetailsStoreImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalBillingDb_Impl extends LocalBillingDb {
  // Assigned only in the static initializer below, so it is a compile-time-fixed 0 once the class
  // is loaded.
  public static final int CLASS_INIT_MARKER;

  // volatile lets the unsynchronized first check in skuDetailsStore see a fully published instance
  // made by another thread.
  public volatile SkuDetailsStore skuDetailsDao;

  public volatile PurchaseCache purchaseDao;

  static {
    CLASS_INIT_MARKER = 0;
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash passed after the delegate must equal the one written into
    // room_master_table in createAllTables. Otherwise Room treats the stored schema as a different
    // one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `sku` is the primary key and `isNoAds` is NOT NULL. Every other column here allows null,
        // and validation below expects exactly this.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WeldevoSkuDetails` (`sku` TEXT NOT NULL, `type` TEXT, `isNoAds` INTEGER NOT NULL, `price` TEXT, `priceAmountMicros` INTEGER, `priceCurrencyCode` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        // AUTOINCREMENT gives each cached purchase a new `id` that SQLite never reuses, even after
        // rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row id 42 with OR REPLACE keeps a single identity row that later opens compare
        // against.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f5c30d0466c520750fbcb661eb068d1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped. room_master_table stays and is rewritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `WeldevoSkuDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `purchase_table`");
        // mCallbacks may be null when no callbacks were registered, so the loops guard before
        // iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before invalidation tracking starts, because the tracker
        // works on this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs, so they do not fire
        // while tables are altered.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsWeldevoSkuDetails = new HashMap<String, TableInfo.Column>(9);
        // Column arguments are name, type, not-null flag, primary-key position (1 = first key
        // column, 0 = none), default value and a creation marker.
        _columnsWeldevoSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
        _columnsWeldevoSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("isNoAds", new TableInfo.Column("isNoAds", "INTEGER", true, 0, null, 1));
        _columnsWeldevoSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceAmountMicros", new TableInfo.Column("priceAmountMicros", "INTEGER", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceCurrencyCode", new TableInfo.Column("priceCurrencyCode", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysWeldevoSkuDetails = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesWeldevoSkuDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeldevoSkuDetails = new TableInfo("WeldevoSkuDetails", _columnsWeldevoSkuDetails, _foreignKeysWeldevoSkuDetails, _indicesWeldevoSkuDetails);
        // Reads the live table's columns, foreign keys and indices so they can be compared as a
        // whole with the expected TableInfo.
        final TableInfo _existingWeldevoSkuDetails = TableInfo.read(_db, "WeldevoSkuDetails");
        // On any difference, the failed result carries both layouts in its message for diagnosis.
        if (! _infoWeldevoSkuDetails.equals(_existingWeldevoSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "WeldevoSkuDetails(pl.weldevo.coreapi.payments.model.WeldevoSkuDetails).\n"
                  + " Expected:\n" + _infoWeldevoSkuDetails + "\n"
                  + " Found:\n" + _existingWeldevoSkuDetails);
        }
        // This is checked only after WeldevoSkuDetails matches, so at most one mismatch is
        // reported per call.
        final HashMap<String, TableInfo.Column> _columnsPurchaseTable = new HashMap<String, TableInfo.Column>(2);
        _columnsPurchaseTable.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsPurchaseTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysPurchaseTable = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesPurchaseTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchaseTable = new TableInfo("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final TableInfo _existingPurchaseTable = TableInfo.read(_db, "purchase_table");
        if (! _infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "purchase_table(pl.weldevo.gms.payments.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        // Reached only when both tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3f5c30d0466c520750fbcb661eb068d1", "5c118cb6603c8d9adec5c6cb6578ba31");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Building the SQLite configuration requires a Context, so a null one fails here instead of
    // later.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so invalidation is tracked only on the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WeldevoSkuDetails","purchase_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WeldevoSkuDetails`");
      _db.execSQL("DELETE FROM `purchase_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged changes into the main file before compaction. The
      // returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If this call was nested in an outer
      // transaction, compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SkuDetailsStore skuDetailsStore() {
    // Fast path without locking once the instance exists. The synchronized block handles the first
    // creation.
    if (skuDetailsDao != null) {
      return skuDetailsDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first check still build only
        // one instance.
        if(skuDetailsDao == null) {
          skuDetailsDao = new SkuDetailsStoreImpl(this);
        }
        return skuDetailsDao;
      }
    }
  }

  @Override
  public PurchaseCache purchaseCache() {
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
      // Same double-checked creation as skuDetailsStore, using this database as the lock.
      synchronized(this) {
        if(purchaseDao == null) {
          purchaseDao = new PurchaseCacheImpl(this);
        }
        return purchaseDao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Both access-object types map to empty lists, meaning neither declares type converters.
    _typeConvertersMap.put(SkuDetailsStore.class, Collections.emptyList());
    _typeConvertersMap.put(PurchaseCache.class, Collections.emptyList());
    return _typeConvertersMap;
  }
}
