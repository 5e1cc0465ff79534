/*
 * Persists the shop filter choices and reads them back through Room. Measure, tempo and genre are
 * lists of SelectableString, so one ListStringConverter turns each list into a string column on
 * write and back into a list on read. minBpm, maxBpm and id are stored as plain integers. Writes
 * go through a prepared INSERT OR REPLACE adapter inside a transaction. Reads come two ways over
 * the same SELECT: LiveData that Room re-runs when the shopFilters table changes, and a one-shot
 * coroutine query. Both map only the first row.
 */
package pl.weldevo.drumloops.shop.filters.repo;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import pl.weldevo.drumloops.filters.model.ListStringConverter;
import pl.weldevo.drumloops.filters.model.SelectableString;

public final class ShopFiltersDao_Impl implements ShopFiltersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShopFiltersModel> __insertionAdapterOfShopFiltersModel;

  /**
   * A single converter instance is created here and shared by the insertion adapter and both read
   * paths. That is why getRequiredConverters can return an empty list: nothing has to be supplied
   * from outside.
   */
  private final ListStringConverter __listStringConverter = new ListStringConverter();

  public ShopFiltersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopFiltersModel = new EntityInsertionAdapter<ShopFiltersModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is measure, minBpm, maxBpm, tempo, genre, id. Every bindX index in
        // bind below must follow it, and the id goes last even though it is the key.
        return "INSERT OR REPLACE INTO `shopFilters` (`measure`,`minBpm`,`maxBpm`,`tempo`,`genre`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopFiltersModel value) {
        final String _tmp;
        _tmp = __listStringConverter.fromOptionValuesList$app_drumnbasePlayRelease(value.getMeasure());
        // A null string from the converter is bound as SQL NULL, since bindString cannot take
        // null; the read side checks isNull before calling getString for the same reason.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Example: a model with minBpm 120, maxBpm 174 and id 1 binds 120 to slot 2, 174 to slot 3
        // and 1 to slot 6, with the three converted list strings in slots 1, 4 and 5.
        stmt.bindLong(2, value.getMinBpm());
        stmt.bindLong(3, value.getMaxBpm());
        final String _tmp_1;
        _tmp_1 = __listStringConverter.fromOptionValuesList$app_drumnbasePlayRelease(value.getTempo());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __listStringConverter.fromOptionValuesList$app_drumnbasePlayRelease(value.getGenre());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public LiveData<ShopFiltersModel> getLiveShopFiltersModel() {
    final String _sql = "SELECT * FROM shopFilters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room keeps this callable and re-runs it whenever the invalidation tracker reports a write to
    // shopFilters, so an insertShopFilters call pushes a fresh model to observers. The false flag
    // means the read does not run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"shopFilters"}, false, new Callable<ShopFiltersModel>() {
      @Override
      public ShopFiltersModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails at once if the table lacks a column, instead of reading a
          // wrong index later.
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfMinBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "minBpm");
          final int _cursorIndexOfMaxBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBpm");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final ShopFiltersModel _result;
          if(_cursor.moveToFirst()) {
            final List<SelectableString> _tmpMeasure;
            final String _tmp;
            // A NULL column goes to the converter as null, so what an empty filter list becomes is
            // decided by toOptionValuesList$app_drumnbasePlayRelease.
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMeasure);
            }
            _tmpMeasure = __listStringConverter.toOptionValuesList$app_drumnbasePlayRelease(_tmp);
            final int _tmpMinBpm;
            _tmpMinBpm = _cursor.getInt(_cursorIndexOfMinBpm);
            final int _tmpMaxBpm;
            _tmpMaxBpm = _cursor.getInt(_cursorIndexOfMaxBpm);
            final List<SelectableString> _tmpTempo;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTempo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfTempo);
            }
            _tmpTempo = __listStringConverter.toOptionValuesList$app_drumnbasePlayRelease(_tmp_1);
            final List<SelectableString> _tmpGenre;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGenre);
            }
            _tmpGenre = __listStringConverter.toOptionValuesList$app_drumnbasePlayRelease(_tmp_2);
            // The id is not a constructor argument, so it is read separately and applied with
            // setId after the model is built.
            _result = new ShopFiltersModel(_tmpMeasure,_tmpMinBpm,_tmpMaxBpm,_tmpTempo,_tmpGenre);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // With no saved filters the LiveData emits null, so observers must handle that case
            // before the first save.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // This statement is shared by every re-run of the LiveData query, so it is released only
      // when the callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getShopFiltersModel(Continuation<? super ShopFiltersModel> continuation) {
    final String _sql = "SELECT * FROM shopFilters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // This gives the same mapping as the LiveData path but runs once per call, so the statement is
    // released in the finally block together with the cursor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ShopFiltersModel>() {
      @Override
      public ShopFiltersModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfMinBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "minBpm");
          final int _cursorIndexOfMaxBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBpm");
          final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final ShopFiltersModel _result;
          if(_cursor.moveToFirst()) {
            final List<SelectableString> _tmpMeasure;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMeasure);
            }
            _tmpMeasure = __listStringConverter.toOptionValuesList$app_drumnbasePlayRelease(_tmp);
            final int _tmpMinBpm;
            _tmpMinBpm = _cursor.getInt(_cursorIndexOfMinBpm);
            final int _tmpMaxBpm;
            _tmpMaxBpm = _cursor.getInt(_cursorIndexOfMaxBpm);
            final List<SelectableString> _tmpTempo;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTempo)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfTempo);
            }
            _tmpTempo = __listStringConverter.toOptionValuesList$app_drumnbasePlayRelease(_tmp_1);
            final List<SelectableString> _tmpGenre;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfGenre);
            }
            _tmpGenre = __listStringConverter.toOptionValuesList$app_drumnbasePlayRelease(_tmp_2);
            _result = new ShopFiltersModel(_tmpMeasure,_tmpMinBpm,_tmpMaxBpm,_tmpTempo,_tmpGenre);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // Returns null when no filter row has been saved yet.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertShopFilters(final ShopFiltersModel filters,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful runs only after the insert succeeds; if the insert throws,
        // endTransaction rolls it back and no partial row is written.
        __db.beginTransaction();
        try {
          __insertionAdapterOfShopFiltersModel.insert(filters);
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
