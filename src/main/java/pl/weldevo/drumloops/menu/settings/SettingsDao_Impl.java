/*
 * Stores and reads the settings table's id and keepOnScreen flag through Room. The constructor
 * builds one insertion adapter that every save reuses, and each save runs it inside a transaction
 * on Room's coroutine path. Reads return LiveData that Room re-queries when its invalidation
 * tracker sees the settings table change, so a save reaches observers without another call.
 */
package pl.weldevo.drumloops.menu.settings;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SettingsDao_Impl implements SettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SettingsModel> __insertionAdapterOfSettingsModel;

  public SettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a save with an existing id overwrite that row instead of failing,
    // which is how insertOrUpdateSettings also updates.
    this.__insertionAdapterOfSettingsModel = new EntityInsertionAdapter<SettingsModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `settings` (`id`,`keepOnScreen`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SettingsModel value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // SQLite has no boolean column type, so true binds 1 and false binds 0; the read side
        // turns any non-zero value back into true.
        _tmp = value.getKeepOnScreen() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public LiveData<SettingsModel> getSettings() {
    final String _sql = "SELECT * FROM settings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"settings"}, false, new Callable<SettingsModel>() {
      @Override
      public SettingsModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKeepOnScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "keepOnScreen");
          final SettingsModel _result;
          // Only the first row is mapped, and an empty table yields null, so observers see null
          // until something is saved.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpKeepOnScreen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfKeepOnScreen);
            _tmpKeepOnScreen = _tmp != 0;
            _result = new SettingsModel(_tmpId,_tmpKeepOnScreen);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by every re-run of this query, so it is released only when the
      // callable is finalized, not after each call.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object insertOrUpdateSettings(final SettingsModel settings,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if the insert returns normally; if it throws,
        // endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSettingsModel.insert(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
