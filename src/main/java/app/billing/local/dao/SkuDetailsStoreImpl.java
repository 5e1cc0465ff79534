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

import app.billing.result.SkuDetails2;
import app.billing2.SkuDetailsStore;
import app.ui.extensions.ExtensionsKt;

/**
 * Room access to WeldevoSkuDetails: the store's details of each SKU, keyed by sku, with the
 * isNoAds flag.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SkuDetailsStoreImpl implements SkuDetailsStore {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SkuDetails2> __insertionAdapterOfSkuDetails2;

  public SkuDetailsStoreImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSkuDetails2 = new EntityInsertionAdapter<SkuDetails2>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `WeldevoSkuDetails` (`sku`,`type`,`isNoAds`,`price`,`priceAmountMicros`,`priceCurrencyCode`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SkuDetails2 value) {
        stmt.bindString(1, value.getSku());
        __bindString(stmt, 2, value.getType());
        stmt.bindLong(3, value.isNoAds() ? 1 : 0);
        __bindString(stmt, 4, value.getPrice());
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

  public void saveSkuDetails(final SkuDetails2 skuDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSkuDetails2.insert(skuDetails);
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
  public SkuDetails2 findBySku(final String sku) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WeldevoSkuDetails WHERE sku = ?", 1);
    _statement.bindString(1, sku);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SkuDetails2> _result = __readSkuDetails(_cursor);
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SkuDetails2>> observeSkus() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WeldevoSkuDetails", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"WeldevoSkuDetails"}, false, new Callable<List<SkuDetails2>>() {
      @Override
      public List<SkuDetails2> call() throws Exception {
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

  private static List<SkuDetails2> __readSkuDetails(final Cursor _cursor) {
    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfIsNoAds = CursorUtil.getColumnIndexOrThrow(_cursor, "isNoAds");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
    final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "priceAmountMicros");
    final int _cursorIndexOfPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrencyCode");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
    final List<SkuDetails2> _result = new ArrayList<SkuDetails2>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(new SkuDetails2(_cursor.getString(_cursorIndexOfSku), _cursor.getString(_cursorIndexOfType),
          _cursor.getInt(_cursorIndexOfIsNoAds) != 0, _cursor.getString(_cursorIndexOfPrice),
          _cursor.isNull(_cursorIndexOfPriceAmountMicros) ? null : _cursor.getLong(_cursorIndexOfPriceAmountMicros),
          _cursor.getString(_cursorIndexOfPriceCurrencyCode), _cursor.getString(_cursorIndexOfTitle),
          _cursor.getString(_cursorIndexOfDescription), _cursor.getString(_cursorIndexOfOriginalJson)));
    }
    return _result;
  }

  private static void __bindString(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }
}
