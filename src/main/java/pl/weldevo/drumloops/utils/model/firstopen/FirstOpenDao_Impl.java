package pl.weldevo.drumloops.utils.model.firstopen;

import android.database.Cursor;

import e.s.m_2;
import e.u.b0.b;
import e.u.k_2;
import e.u.q;
import e.u.u;
import e.w.a.f_2;

import java.util.Collections;
import java.util.List;

/**
 * Writes and reads the first_open table, which holds only an id and a date.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FirstOpenDao_Impl implements FirstOpenDao {
  private final q __db;

  private final k_2<FirstOpenModel> __insertionAdapterOfFirstOpenModel;

  public FirstOpenDao_Impl(q __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirstOpenModel = new k_2<FirstOpenModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips an insert that would break a key or unique constraint, such as an id
        // already present, so the first date stored for that id is kept.
        return "INSERT OR IGNORE INTO `first_open` (`id`,`date`) VALUES (?,?)";
      }

      @Override
      public void bind(f_2 stmt, FirstOpenModel value) {
        stmt.u(1, value.getId());
        stmt.u(2, value.getDate());
      }
    };
  }

  @Override
  public void insertFirstOpen(final FirstOpenModel firstOpenModel) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insert returns normally; endTransaction runs in
    // finally either way.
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
    final u _statement = u.k(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = m_2.s(_cursor, "id");
      final int _cursorIndexOfDate = m_2.s(_cursor, "date");
      // Only the first row is read. Returns null when the table is empty.
      final FirstOpenModel _result;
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
      // Closed in finally so the cursor is released even if a column read throws.
      _cursor.close();
      _statement.m();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
