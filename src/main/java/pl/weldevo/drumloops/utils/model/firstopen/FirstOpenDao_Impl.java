/*
 * Saves and reads one id-and-date record in the `first_open` table through Room. The constructor
 * builds an insertion adapter on the shared RoomDatabase. `insertFirstOpen` runs that adapter
 * inside a transaction, and `getFirstOpenModel` turns the first result row back into a model, or
 * null when there is none. Writes use INSERT OR IGNORE, so a row that conflicts with a stored one
 * leaves the stored row as it was.
 */
package pl.weldevo.drumloops.utils.model.firstopen;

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
public final class FirstOpenDao_Impl implements FirstOpenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FirstOpenModel> __insertionAdapterOfFirstOpenModel;

  public FirstOpenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirstOpenModel = new EntityInsertionAdapter<FirstOpenModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite drop the new row without an error when it hits a constraint
        // conflict, so an earlier stored date wins over a later insert.
        return "INSERT OR IGNORE INTO `first_open` (`id`,`date`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirstOpenModel value) {
        // Placeholders count from 1. Index 1 gets the id and index 2 the date, matching the column
        // order in createQuery.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDate());
      }
    };
  }

  @Override
  public void insertFirstOpen(final FirstOpenModel firstOpenModel) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached. If
    // the insert throws, the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirstOpenModel.insert(firstOpenModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FirstOpenModel getFirstOpenModel() {
    final String _sql = "SELECT * FROM first_open";
    // The statement is taken from Room's pool with zero bind arguments and must be released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final FirstOpenModel _result;
      // Only the first row is read. Without ORDER BY, SQLite picks which row comes first when
      // there are several, and an empty table yields null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result = new FirstOpenModel(_tmpId,_tmpDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both run even if reading
      // a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because both stored values are primitives.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
