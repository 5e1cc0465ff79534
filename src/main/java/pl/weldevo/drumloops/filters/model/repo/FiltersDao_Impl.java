/*
 * Implements FiltersDao over a RoomDatabase for the filters table. Writes go through one insert
 * adapter that turns the measure, tempo and genre lists into strings before binding. Reads, either
 * a one-shot suspend query or a LiveData that Room refreshes on every change to filters, both pass
 * their cursor to __readFiltersModel, which turns those strings back into lists.
 */
package pl.weldevo.drumloops.filters.model.repo;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import pl.weldevo.drumloops.filters.model.FiltersModel;
import pl.weldevo.drumloops.filters.model.ListStringConverter;
import pl.weldevo.drumloops.filters.model.SelectableString;

/**
 * Stores the loops screen's single filters row; its three lists are kept as JSON strings made by
 * ListStringConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FiltersDao_Impl implements FiltersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FiltersModel> __insertionAdapterOfFiltersModel;

  // One converter serves both binding and reading, so a list and its stored string pass through
  // the same conversion.
  private final ListStringConverter __listStringConverter = new ListStringConverter();

  public FiltersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFiltersModel = new EntityInsertionAdapter<FiltersModel>(__db) {
      @Override
      public String createQuery() {
        // When the row clashes with a stored one on a unique key, the old row is replaced instead
        // of the insert failing.
        return "INSERT OR REPLACE INTO `filters` (`measure`,`minBpm`,`maxBpm`,`tempo`,`genre`,`isFavourite`,`isNew`,`isShop`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FiltersModel value) {
        final String _tmp;
        // A null from the converter is stored as SQL NULL; on reading, NULL is passed back to the
        // converter as a null input.
        _tmp = __listStringConverter.fromOptionValuesList$app_drumnbasePlayRelease(value.getMeasure());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // The bpm values are bound as longs and read back with getInt.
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
        // Booleans are stored as 1 or 0, and any non-zero value reads back as true.
        stmt.bindLong(6, value.isFavourite() ? 1 : 0);
        stmt.bindLong(7, value.isNew() ? 1 : 0);
        stmt.bindLong(8, value.isShop() ? 1 : 0);
        // The id binds last, matching its place at the end of the column list.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public Object insertFilters(final FiltersModel filters, Continuation<? super Unit> continuation) {
    // Runs inside a transaction on Room's coroutine executor and suspends until the row is
    // written; a failed insert rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFiltersModel.insert(filters);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object filtersModel(Continuation<? super FiltersModel> continuation) {
    final String _sql = "SELECT * FROM filters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FiltersModel>() {
      @Override
      public FiltersModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readFiltersModel(_cursor);
        } finally {
          _cursor.close();
          // This one-shot query releases its statement as soon as the cursor is read, unlike the
          // LiveData query, which runs the same statement again.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<FiltersModel> getLiveFilters() {
    final String _sql = "SELECT * FROM filters";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs again whenever the filters table is invalidated, so observers receive a
    // fresh row after each insert, or null while the table is empty.
    return __db.getInvalidationTracker().createLiveData(new String[]{"filters"}, false, new Callable<FiltersModel>() {
      @Override
      public FiltersModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readFiltersModel(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is finalized, since the LiveData keeps running the same
        // statement again.
        _statement.release();
      }
    });
  }

  /**
   * Maps the first row, or gives null on an empty table. Both queries share it.
   */
  private FiltersModel __readFiltersModel(final Cursor _cursor) {
    final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
    final int _cursorIndexOfMinBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "minBpm");
    final int _cursorIndexOfMaxBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBpm");
    final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
    final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
    final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
    final int _cursorIndexOfIsShop = CursorUtil.getColumnIndexOrThrow(_cursor, "isShop");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    // The column indexes are looked up first, so a missing column throws even on an empty table.
    if (!_cursor.moveToFirst()) {
      return null;
    }
    final List<SelectableString> _tmpMeasure = __listStringConverter.toOptionValuesList$app_drumnbasePlayRelease(_cursor.isNull(_cursorIndexOfMeasure) ? null : _cursor.getString(_cursorIndexOfMeasure));
    final int _tmpMinBpm = _cursor.getInt(_cursorIndexOfMinBpm);
    final int _tmpMaxBpm = _cursor.getInt(_cursorIndexOfMaxBpm);
    final List<SelectableString> _tmpTempo = __listStringConverter.toOptionValuesList$app_drumnbasePlayRelease(_cursor.isNull(_cursorIndexOfTempo) ? null : _cursor.getString(_cursorIndexOfTempo));
    final List<SelectableString> _tmpGenre = __listStringConverter.toOptionValuesList$app_drumnbasePlayRelease(_cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre));
    final boolean _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
    final boolean _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew) != 0;
    final boolean _tmpIsShop = _cursor.getInt(_cursorIndexOfIsShop) != 0;
    // id is not a constructor argument, so it is set afterwards from its own column.
    final FiltersModel _result = new FiltersModel(_tmpMeasure,_tmpMinBpm,_tmpMaxBpm,_tmpTempo,_tmpGenre,_tmpIsFavourite,_tmpIsNew,_tmpIsShop);
    _result.setId(_cursor.getInt(_cursorIndexOfId));
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
