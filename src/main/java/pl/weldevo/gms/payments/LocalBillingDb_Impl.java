package pl.weldevo.gms.payments;

import android.content.Context;

import e.u.b0.d_2;
import e.u.h_2;
import e.u.o_2;
import e.u.t;
import e.w.a.b;
import e.w.a.c;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.billing2.PurchaseCache;
import app.billing.local.dao.PurchaseCacheImpl;
import app.billing2.SkuDetailsStore;
import app.billing.local.dao.SkuDetailsStoreImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalBillingDb_Impl extends LocalBillingDb {
  public static final int CLASS_INIT_MARKER;

  // volatile lets the unsynchronized read in skuDetailsStore see a fully built instance. Without
  // it, double-checked locking could hand out a partly constructed object.
  public volatile SkuDetailsStore skuDetailsDao;

  public volatile PurchaseCache purchaseDao;

  static {
    CLASS_INIT_MARKER = 0;
  }

  @Override
  public c createOpenHelper(h_2 configuration) {
    final t _openCallback = new t(configuration, new t.a(2) {
      @Override
      public void createAllTables(b _db) {
        // IF NOT EXISTS makes a repeated call harmless on tables that are already there.
        _db.f("CREATE TABLE IF NOT EXISTS `WeldevoSkuDetails` (`sku` TEXT NOT NULL, `type` TEXT, `isNoAds` INTEGER NOT NULL, `price` TEXT, `priceAmountMicros` INTEGER, `priceCurrencyCode` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        _db.f("CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.f("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This is the same literal as the first hash passed with the callback below. Keep the two
        // in step.
        _db.f("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f5c30d0466c520750fbcb661eb068d1')");
      }

      @Override
      public void dropAllTables(b _db) {
        // Only the two entity tables are dropped. room_master_table is left in place.
        _db.f("DROP TABLE IF EXISTS `WeldevoSkuDetails`");
        _db.f("DROP TABLE IF EXISTS `purchase_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(b _db) {
        // mDatabase is assigned before the tracker and callbacks run, so they see the opened
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(b _db) {
        e.u.b0.b.a(_db);
      }

      @Override
      public t.b onValidateSchema(b _db) {
        final HashMap<String, d_2.a> _columnsWeldevoSkuDetails = new HashMap<String, d_2.a>(9);
        _columnsWeldevoSkuDetails.put("sku", new d_2.a("sku", "TEXT", true, 1, null, 1));
        _columnsWeldevoSkuDetails.put("type", new d_2.a("type", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("isNoAds", new d_2.a("isNoAds", "INTEGER", true, 0, null, 1));
        _columnsWeldevoSkuDetails.put("price", new d_2.a("price", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceAmountMicros", new d_2.a("priceAmountMicros", "INTEGER", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceCurrencyCode", new d_2.a("priceCurrencyCode", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("title", new d_2.a("title", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("description", new d_2.a("description", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("originalJson", new d_2.a("originalJson", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysWeldevoSkuDetails = new HashSet(0);
        final HashSet<d_2.d_3> _indicesWeldevoSkuDetails = new HashSet<d_2.d_3>(0);
        final d_2 _infoWeldevoSkuDetails = new d_2("WeldevoSkuDetails", _columnsWeldevoSkuDetails, _foreignKeysWeldevoSkuDetails, _indicesWeldevoSkuDetails);
        final d_2 _existingWeldevoSkuDetails = d_2.a(_db, "WeldevoSkuDetails");
        // Any difference from the columns declared above fails validation. The result names both
        // the expected and found forms.
        if (! _infoWeldevoSkuDetails.equals(_existingWeldevoSkuDetails)) {
          return new t.b(false, "WeldevoSkuDetails(pl.weldevo.coreapi.payments.model.WeldevoSkuDetails).\n"
                  + " Expected:\n" + _infoWeldevoSkuDetails + "\n"
                  + " Found:\n" + _existingWeldevoSkuDetails);
        }
        // This is checked only after WeldevoSkuDetails matches, so at most one mismatch is
        // reported per call.
        final HashMap<String, d_2.a> _columnsPurchaseTable = new HashMap<String, d_2.a>(2);
        _columnsPurchaseTable.put("data", new d_2.a("data", "TEXT", true, 0, null, 1));
        _columnsPurchaseTable.put("id", new d_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysPurchaseTable = new HashSet(0);
        final HashSet<d_2.d_3> _indicesPurchaseTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoPurchaseTable = new d_2("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final d_2 _existingPurchaseTable = d_2.a(_db, "purchase_table");
        if (! _infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new t.b(false, "purchase_table(pl.weldevo.gms.payments.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        return new t.b(true, null);
      }

      @Override
      public void onPostMigrate(b _db) {
      }
    }, "3f5c30d0466c520750fbcb661eb068d1", "5c118cb6603c8d9adec5c6cb6578ba31");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Fails before the helper configuration is built, rather than later inside the helper.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final c.b _sqliteConfig = new c.b(_context, _name, _openCallback, false);
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public o_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same two tables that createAllTables makes. The maps are empty because no shadow
    // tables or views exist.
    return new o_2(this, _shadowTablesMap, _viewTables, "WeldevoSkuDetails","purchase_table");
  }

  @Override
  public void clearAllTables() {
    // Must not be called on the main thread.
    super.assertNotMainThread();
    final b _db = super.getOpenHelper().z();
    try {
      // Both DELETEs share one transaction, so both tables are emptied together or not at all.
      super.beginTransaction();
      _db.f("DELETE FROM `WeldevoSkuDetails`");
      _db.f("DELETE FROM `purchase_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after endTransaction, even if a DELETE threw. SQLite refuses VACUUM
      // inside a transaction, which is why it follows endTransaction. The checkpoint's cursor is
      // closed at once.
      _db.A("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.I()) {
        _db.f("VACUUM");
      }
    }
  }

  @Override
  public SkuDetailsStore skuDetailsStore() {
    // The fast path reads the volatile field without a lock. The second check inside synchronized
    // keeps this to one SkuDetailsStoreImpl per database object.
    if (skuDetailsDao != null) {
      return skuDetailsDao;
    } else {
      synchronized(this) {
        if(skuDetailsDao == null) {
          skuDetailsDao = new SkuDetailsStoreImpl(this);
        }
        return skuDetailsDao;
      }
    }
  }

  @Override
  public PurchaseCache purchaseCache() {
    // Same double-checked pattern, giving one PurchaseCacheImpl per database object.
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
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
    // Neither DAO needs type converters, so both map to empty lists.
    _typeConvertersMap.put(SkuDetailsStore.class, Collections.emptyList());
    _typeConvertersMap.put(PurchaseCache.class, Collections.emptyList());
    return _typeConvertersMap;
  }
}
