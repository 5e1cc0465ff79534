package pl.weldevo.drumloops.utils.model.loop;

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
 * Writes and reads the last seen loops JSON version in json_version.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LoopsJsonVersionDao_Impl implements LoopsJsonVersionDao {
  private final q __db;

  private final k_2<LoopsJsonVersionModel> __insertionAdapterOfLoopsJsonVersionModel;

  public LoopsJsonVersionDao_Impl(q __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoopsJsonVersionModel = new k_2<LoopsJsonVersionModel>(__db) {
      @Override
      public String createQuery() {
        // Unlike first_open, this uses OR REPLACE. A row with a conflicting key is overwritten, so
        // each insert with the same id keeps only the newest version.
        return "INSERT OR REPLACE INTO `json_version` (`id`,`lastJsonVersion`) VALUES (?,?)";
      }

      @Override
      public void bind(f_2 stmt, LoopsJsonVersionModel value) {
        stmt.u(1, value.getId());
        stmt.u(2, value.getLastJsonVersion());
      }
    };
  }

  @Override
  public void insertJsonVersion(final LoopsJsonVersionModel jsonVersionModel) {
    __db.assertNotSuspendingTransaction();
    // Marked successful only after insert returns. endTransaction runs in finally, so a throwing
    // insert is never marked successful.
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
    final u _statement = u.k(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = m_2.s(_cursor, "id");
      final int _cursorIndexOfLastJsonVersion = m_2.s(_cursor, "lastJsonVersion");
      final LoopsJsonVersionModel _result;
      // Returns null on an empty table. Rows after the first are ignored, and lastJsonVersion is
      // read as an int.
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
      _cursor.close();
      _statement.m();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
