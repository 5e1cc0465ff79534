/*
 * Keeps the store's SKU details in Room, one row per sku. Rows are written with INSERT OR REPLACE,
 * so saving a known sku overwrites its row. findBySku runs synchronously on the caller's thread.
 * observeSkus returns LiveData that queries again whenever the table changes. Both map rows
 * through __readSkuDetails. Nullable fields are bound through __bindString or an explicit null
 * check, so SQL NULL round-trips to null.
 */
package app.billing.local.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.billing.result.WeldevoSkuDetails;
import pl.weldevo.gms.payments.SkuDetailsStore;
import app.ui.extensions.ExtensionsKt;

/**
 * Room access to WeldevoSkuDetails: the store's details of each SKU, keyed by sku, with the
 * isNoAds flag.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SkuDetailsStoreImpl implements SkuDetailsStore {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WeldevoSkuDetails> __insertionAdapterOfWeldevoSkuDetails;

  public SkuDetailsStoreImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeldevoSkuDetails = new EntityInsertionAdapter<WeldevoSkuDetails>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow column order, and bind fills them by the same 1-based
        // indexes, so the two lists must change together.
        return "INSERT OR REPLACE INTO `WeldevoSkuDetails` (`sku`,`type`,`isNoAds`,`price`,`priceAmountMicros`,`priceCurrencyCode`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeldevoSkuDetails value) {
        // sku is bound without a null check because it is the non-null key.
        stmt.bindString(1, value.getSku());
        __bindString(stmt, 2, value.getType());
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as non-zero.
        stmt.bindLong(3, value.isNoAds() ? 1 : 0);
        __bindString(stmt, 4, value.getPrice());
        // priceAmountMicros is a nullable Long, so null goes in as SQL NULL and the value is never
        // unboxed.
        if (value.getPriceAmountMicros() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPriceAmountMicros());
        }
        __bindString(stmt, 6, value.getPriceCurrencyCode());
        __bindString(stmt, 7, value.getTitle());
        __bindString(stmt, 8, value.getDescription());
        __bindString(stmt, 9, value.getOriginalJson());
      }
    };
  }

  public void saveSkuDetails(final WeldevoSkuDetails skuDetails) {
    // Synchronous: it must not run inside a suspending transaction. The insert gets its own
    // transaction, so a failed insert is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeldevoSkuDetails.insert(skuDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores the details with the flag, as SkuDetailsStore.sendSkuDetails does.
   */
  @Override
  public SkuDetails markOwned(final SkuDetails skuDetails, final boolean isOwned) {
    return ExtensionsKt.sendSkuDetails(this, skuDetails, isOwned);
  }

  @Override
  public WeldevoSkuDetails findBySku(final String sku) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WeldevoSkuDetails WHERE sku = ?", 1);
    _statement.bindString(1, sku);
    // Same check as saveSkuDetails; the query then runs on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WeldevoSkuDetails> _result = __readSkuDetails(_cursor);
      // An unknown sku yields null.
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<WeldevoSkuDetails>> observeSkus() {
    // Acquired once for the LiveData's life and released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WeldevoSkuDetails", 0);
    // false means the query runs outside a transaction; Room runs it again while the LiveData is
    // observed and the table changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"WeldevoSkuDetails"}, false, new Callable<List<WeldevoSkuDetails>>() {
      @Override
      public List<WeldevoSkuDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readSkuDetails(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private static List<WeldevoSkuDetails> __readSkuDetails(final Cursor _cursor) {
    // Indexes are looked up by name once per cursor, so the table's column order does not matter,
    // and a missing column throws.
    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfIsNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "isNoAds");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
    final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "priceAmountMicros");
    final int _cursorIndexOfPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrencyCode");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
    final List<WeldevoSkuDetails> _result = new ArrayList<WeldevoSkuDetails>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      // Arguments follow the constructor's order. priceAmountMicros is checked with isNull because
      // getLong cannot return null.
      _result.add(new WeldevoSkuDetails(_cursor.getString(_cursorIndexOfSku), _cursor.getString(_cursorIndexOfType),
          _cursor.getInt(_cursorIndexOfIsNoAds) != 0, _cursor.getString(_cursorIndexOfPrice),
          _cursor.isNull(_cursorIndexOfPriceAmountMicros) ? null : _cursor.getLong(_cursorIndexOfPriceAmountMicros),
          _cursor.getString(_cursorIndexOfPriceCurrencyCode), _cursor.getString(_cursorIndexOfTitle),
          _cursor.getString(_cursorIndexOfDescription), _cursor.getString(_cursorIndexOfOriginalJson)));
    }
    return _result;
  }

  // bindString is never given null; a null value takes bindNull instead.
  private static void __bindString(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }
}
