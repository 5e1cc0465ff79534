/*
 * Keeps one stored version number in the `json_version` table through Room. A single insertion
 * adapter, built in the constructor on the shared RoomDatabase, writes rows inside a transaction
 * in `insertJsonVersion`. `getLastJsonVersion` reads the first row back as a model, or returns
 * null for an empty table. Writes use INSERT OR REPLACE, so saving a row that conflicts with a
 * stored one overwrites it, and the latest saved version wins.
 */
package pl.weldevo.drumloops.utils.model.loop;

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
public final class LoopsJsonVersionDao_Impl implements LoopsJsonVersionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoopsJsonVersionModel> __insertionAdapterOfLoopsJsonVersionModel;

  public LoopsJsonVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoopsJsonVersionModel = new EntityInsertionAdapter<LoopsJsonVersionModel>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict, OR REPLACE deletes the existing row and inserts the new one.
        // This differs from the OR IGNORE used for first_open, where the old row is kept.
        return "INSERT OR REPLACE INTO `json_version` (`id`,`lastJsonVersion`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoopsJsonVersionModel value) {
        // Both values are bound with bindLong. The int returned by getLastJsonVersion widens with
        // no loss.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLastJsonVersion());
      }
    };
  }

  @Override
  public void insertJsonVersion(final LoopsJsonVersionModel jsonVersionModel) {
    __db.assertNotSuspendingTransaction();
    // The insert and the commit share one transaction. If the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoopsJsonVersionModel.insert(jsonVersionModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LoopsJsonVersionModel getLastJsonVersion() {
    final String _sql = "SELECT * FROM json_version";
    // The pooled statement has zero arguments because the query has no placeholders. It must be
    // released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastJsonVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastJsonVersion");
      final LoopsJsonVersionModel _result;
      // An empty table gives null, so callers must treat null as "no version stored yet". With
      // several rows, unordered SQL leaves the choice of first row to SQLite.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpLastJsonVersion;
        _tmpLastJsonVersion = _cursor.getInt(_cursorIndexOfLastJsonVersion);
        _result = new LoopsJsonVersionModel(_tmpId,_tmpLastJsonVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both resources are freed even when a column lookup throws, for example if
      // `lastJsonVersion` is missing from the table.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns no type converters, since both columns map to primitive ints.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
