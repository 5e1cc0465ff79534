/*
 * Stores and reads one version-number row for the shop in the `shop_json_version` table through
 * Room. The constructor binds an insertion adapter to the shared RoomDatabase.
 * `insertShopJsonVersion` writes through it inside a transaction, and `getLastShopJsonVersion`
 * maps the first row back into a model or returns null. INSERT OR REPLACE means each conflicting
 * save overwrites the stored row rather than adding to it.
 */
package pl.weldevo.drumloops.utils.model.shop;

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
public final class ShopVersionDao_Impl implements ShopVersionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShopVersionRoomModel> __insertionAdapterOfShopVersionRoomModel;

  public ShopVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopVersionRoomModel = new EntityInsertionAdapter<ShopVersionRoomModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a conflicting stored row before inserting, so repeated saves update
        // the stored version in place instead of failing.
        return "INSERT OR REPLACE INTO `shop_json_version` (`id`,`lastJsonVersion`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopVersionRoomModel value) {
        // Parameter 1 is the id and parameter 2 the version, in the column order written in
        // createQuery. Swapping them would store the values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLastJsonVersion());
      }
    };
  }

  @Override
  public void insertShopJsonVersion(final ShopVersionRoomModel model) {
    // Room check that rejects this blocking call when made from inside a suspending coroutine
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert atomic. If it throws before setTransactionSuccessful,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopVersionRoomModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShopVersionRoomModel getLastShopJsonVersion() {
    final String _sql = "SELECT * FROM shop_json_version";
    // The statement comes from Room's pool with no bind arguments. The finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastJsonVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastJsonVersion");
      final ShopVersionRoomModel _result;
      // moveToFirst is false for an empty table, which leads to the null result below. Otherwise
      // only the first row SQLite returns is mapped.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpLastJsonVersion;
        _tmpLastJsonVersion = _cursor.getInt(_cursorIndexOfLastJsonVersion);
        _result = new ShopVersionRoomModel(_tmpId,_tmpLastJsonVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and then the statement released, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are listed because the model holds only ints.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
