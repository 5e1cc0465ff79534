/*
 * Reads and writes the single sort row through Room. Saves go through a REPLACE insert inside a
 * transaction. The read is a LiveData that Room re-runs whenever the sort table changes. Both
 * directions use one TypeEnumConverter instance: it turns the Sort value into the sortBy string
 * when binding and back into a Sort when reading, so the two mappings must agree.
 */
package pl.weldevo.drumloops.loops.sort.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pl.weldevo.drumloops.loops.sort.model.Sort;
import pl.weldevo.drumloops.loops.sort.model.SortModel;
import pl.weldevo.drumloops.loops.sort.model.TypeEnumConverter;

/**
 * Room access to the single-row sort table. The sort option is stored by its enum name through
 * TypeEnumConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SortDao_Impl implements SortDao {
  // Database that every statement and transaction here runs against, handed in by the caller.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SortModel> __insertionAdapterOfSortModel;

  private final TypeEnumConverter __typeEnumConverter = new TypeEnumConverter();

  public SortDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once. Room compiles the SQL from createQuery and reuses that statement for each insert
    // call.
    this.__insertionAdapterOfSortModel = new EntityInsertionAdapter<SortModel>(__db) {
      @Override
      public String createQuery() {
        // With REPLACE, saving a row whose id already exists deletes the old row and inserts the
        // new one. Repeated saves with id 1 therefore keep one row.
        return "INSERT OR REPLACE INTO `sort` (`id`,`sortBy`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SortModel value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The converter's result may be null, and then the column is written as SQL NULL instead
        // of being passed to bindString.
        _tmp = __typeEnumConverter.fromEnum(value.getSortBy());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
  }

  @Override
  public void insertOrUpdateSortModel(final SortModel sortModel) {
    // Room rejects this blocking write when it is called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. If insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSortModel.insert(sortModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<SortModel> getSortModel() {
    // Only the row with id 1 is read. A model saved under another id is never seen by this
    // LiveData.
    final String _sql = "SELECT * FROM sort WHERE id == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing "sort" as the observed table makes any write to it, such as insertOrUpdateSortModel,
    // re-run call() and post the new value. The false flag means the query is not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sort"}, false, new Callable<SortModel>() {
      @Override
      public SortModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSortBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sortBy");
          final SortModel _result;
          // With no row yet, null is posted, so observers get null until the first save.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Sort _tmpSortBy;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSortBy);
            // A NULL column is handed to toEnum as null, and the converter decides the result.
            _tmpSortBy = __typeEnumConverter.toEnum(_tmp);
            _result = new SortModel(_tmpId,_tmpSortBy);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused every time call() re-runs, so it is released only when this
      // callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Room needs no extra type converters for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
