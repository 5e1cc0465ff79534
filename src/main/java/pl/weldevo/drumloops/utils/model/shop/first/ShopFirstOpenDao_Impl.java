/*
 * Records one id-and-date row for the shop in the `shop_first_open` table through Room. The
 * constructor prepares an insertion adapter on the shared RoomDatabase. `insertShopFirstOpen` runs
 * it in a transaction, and `getShopFirstOpenModel` reads the first row back into a model or null.
 * Unlike `first_open`, this table is written with INSERT OR REPLACE, so a later conflicting insert
 * replaces the stored date.
 */
package pl.weldevo.drumloops.utils.model.shop.first;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShopFirstOpenDao_Impl implements ShopFirstOpenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShopFirstOpenModel> __insertionAdapterOfShopFirstOpenModel;

  public ShopFirstOpenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopFirstOpenModel = new EntityInsertionAdapter<ShopFirstOpenModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a conflicting row, whereas FirstOpenDao's OR IGNORE keeps the
        // earliest row.
        return "INSERT OR REPLACE INTO `shop_first_open` (`id`,`date`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopFirstOpenModel value) {
        stmt.bindLong(1, value.getId());
        // The date is bound as a long and read back with getLong, so its full 64-bit value
        // round-trips.
        stmt.bindLong(2, value.getDate());
      }
    };
  }

  @Override
  public void insertShopFirstOpen(final ShopFirstOpenModel shopFirstOpenModel) {
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end in finally: the insert commits only if it completes without
    // throwing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopFirstOpenModel.insert(shopFirstOpenModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShopFirstOpenModel getShopFirstOpenModel() {
    final String _sql = "SELECT * FROM shop_first_open";
    // Pooled statement with zero arguments. It is returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final ShopFirstOpenModel _result;
      // With no rows the method returns null. With several rows, the unordered query lets SQLite
      // choose which one is mapped.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result = new ShopFirstOpenModel(_tmpId,_tmpDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement happens on every path, including a
      // thrown lookup error.
      _cursor.close();
      _statement.release();
    }
  }

  // Both fields are primitives, so no type converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
