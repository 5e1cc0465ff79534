/*
 * Stores arrangements and a pointer to the last played arrangement in a Room SQLite database, and
 * reads them back either once or as LiveData that re-runs its query when watched tables change.
 * Writes go through four statement adapters built once in the constructor; each binds a model's
 * fields into positional parameters, and the loop list is packed into one text column by the
 * shared TypeLoopIDConverter and unpacked by it on every read. Blocking writes wrap their
 * statement in a transaction on the caller's thread, while saveCurrentArr runs through Room's
 * coroutine executor. Reads look columns up by name, so the column order of the table does not
 * matter.
 */
package pl.weldevo.drumloops.arrangement.model.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pl.weldevo.drumloops.arrangement.model.ArrangementModel;
import pl.weldevo.drumloops.arrangement.model.CurrentSetArrangementModel;
import pl.weldevo.drumloops.arrangement.model.TypeLoopIDConverter;
import pl.weldevo.drumloops.loops.model.LoopModel;

public final class ArrDao_Impl implements ArrDao {
  /**
   * Database shared by every adapter and query; each write begins and ends its transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full arrangement row, replacing any row it conflicts with.
   */
  private final EntityInsertionAdapter<ArrangementModel> __insertionAdapterOfArrangementModel;

  private final EntityInsertionAdapter<CurrentSetArrangementModel> __insertionAdapterOfCurrentSetArrangementModel;

  /**
   * One converter instance serves both binders and all four readers, so the string format written
   * for loops is the one parsed back.
   */
  private final TypeLoopIDConverter __typeLoopIDConverter = new TypeLoopIDConverter();

  /**
   * Deletion and update adapters both locate the row by arrId alone.
   */
  private final EntityDeletionOrUpdateAdapter<ArrangementModel> __deletionAdapterOfArrangementModel;

  private final EntityDeletionOrUpdateAdapter<ArrangementModel> __updateAdapterOfArrangementModel;

  public ArrDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArrangementModel = new EntityInsertionAdapter<ArrangementModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound arrId of 0 into NULL, so a model that has no key yet does not
        // store 0; with OR REPLACE a conflicting row is deleted and rewritten instead of raising
        // an error.
        return "INSERT OR REPLACE INTO `arrangement` (`name`,`arrId`,`loops`,`duration`,`baseBpm`,`currentBpm`,`measure`,`useDefaultBpm`,`fastestBpm`,`slowestBpm`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArrangementModel value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // Feeds the nullif parameter: arrId 0 is stored as NULL, arrId 7 is stored as 7.
        stmt.bindLong(2, value.getArrId());
        final String _tmp;
        // The whole loop list becomes a single string; if the converter returns null the column is
        // stored as SQL NULL.
        _tmp = __typeLoopIDConverter.fromListToDb$app_drumnbasePlayRelease(value.getLoops());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getBaseBpm());
        stmt.bindLong(6, value.getCurrentBpm());
        if (value.getMeasure() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeasure());
        }
        final int _tmp_1;
        // The boolean is stored as 1 or 0; the readers turn any nonzero value back into true.
        _tmp_1 = value.getUseDefaultBpm() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getFastestBpm());
        stmt.bindLong(10, value.getSlowestBpm());
      }
    };
    this.__insertionAdapterOfCurrentSetArrangementModel = new EntityInsertionAdapter<CurrentSetArrangementModel>(__db) {
      @Override
      public String createQuery() {
        // Writing a pointer whose id already exists replaces that row, so repeated saves with the
        // same id keep one row instead of adding more.
        return "INSERT OR REPLACE INTO `last_arr` (`lastPlayedArrId`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CurrentSetArrangementModel value) {
        stmt.bindLong(1, value.getLastPlayedArrId());
        stmt.bindLong(2, value.getId());
      }
    };
    this.__deletionAdapterOfArrangementModel = new EntityDeletionOrUpdateAdapter<ArrangementModel>(__db) {
      @Override
      public String createQuery() {
        // Only arrId is bound, so the other fields of the passed model are ignored; a model whose
        // arrId matches no row deletes nothing.
        return "DELETE FROM `arrangement` WHERE `arrId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArrangementModel value) {
        stmt.bindLong(1, value.getArrId());
      }
    };
    this.__updateAdapterOfArrangementModel = new EntityDeletionOrUpdateAdapter<ArrangementModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort the statement with an error; if no row has the
        // given arrId the update changes nothing.
        return "UPDATE OR ABORT `arrangement` SET `name` = ?,`arrId` = ?,`loops` = ?,`duration` = ?,`baseBpm` = ?,`currentBpm` = ?,`measure` = ?,`useDefaultBpm` = ?,`fastestBpm` = ?,`slowestBpm` = ? WHERE `arrId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArrangementModel value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // arrId is also written into the SET list, with the same value as the WHERE parameter, so
        // the key of the row stays unchanged.
        stmt.bindLong(2, value.getArrId());
        final String _tmp;
        _tmp = __typeLoopIDConverter.fromListToDb$app_drumnbasePlayRelease(value.getLoops());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getBaseBpm());
        stmt.bindLong(6, value.getCurrentBpm());
        if (value.getMeasure() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeasure());
        }
        final int _tmp_1;
        _tmp_1 = value.getUseDefaultBpm() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getFastestBpm());
        stmt.bindLong(10, value.getSlowestBpm());
        // The eleventh parameter is the WHERE key and must match the second, otherwise the row's
        // key would be rewritten.
        stmt.bindLong(11, value.getArrId());
      }
    };
  }

  @Override
  public long insert(final ArrangementModel arrangementModel) {
    // Blocking call: it refuses to run inside a suspending transaction, where waiting on the
    // database from the same context could stall.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row ID SQLite reports for the inserted or replacing row.
      long _result = __insertionAdapterOfArrangementModel.insertAndReturnId(arrangementModel);
      // Marked successful only after the insert returns; if it throws, the finally block ends the
      // transaction without this mark and the change is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object saveCurrentArr(final CurrentSetArrangementModel currentSetArrangementModel,
      Continuation<? super Unit> $completion) {
    // Suspends the caller and runs the callable on Room's transaction executor; the second
    // argument asks for that transaction context.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCurrentSetArrangementModel.insert(currentSetArrangementModel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteArrModel(final ArrangementModel arrangementModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so callers cannot tell whether a row was
      // deleted.
      __deletionAdapterOfArrangementModel.handle(arrangementModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateArr(final ArrangementModel arrangementModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same commit rule as insert: a failing update leaves the transaction unmarked and nothing
      // is committed.
      __updateAdapterOfArrangementModel.handle(arrangementModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<ArrangementModel> getArrModelById(final int id) {
    final String _sql = "SELECT * FROM arrangement WHERE arrId=?";
    // The query is acquired and bound once per LiveData and then reused on every re-run, so the id
    // is fixed for the life of the returned object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Watches only the arrangement table; the callable re-runs after writes to it while the
    // LiveData has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"arrangement"},false,new Callable<ArrangementModel>() {
      @Override
      public ArrangementModel call() throws Exception {
        // The cursor is closed in finally on every run, including when a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name; a missing column throws instead of reading the wrong index.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfArrId = CursorUtil.getColumnIndexOrThrow(_cursor, "arrId");
          final int _cursorIndexOfLoops = CursorUtil.getColumnIndexOrThrow(_cursor, "loops");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfFastestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "fastestBpm");
          final int _cursorIndexOfSlowestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestBpm");
          final ArrangementModel _result;
          // Only the first row is read; when no arrangement has this id the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpArrId;
            // getInt on a NULL arrId yields 0, the same value insert treats as no key.
            _tmpArrId = _cursor.getInt(_cursorIndexOfArrId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLoops)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLoops);
            }
            final List<LoopModel> _tmpLoops;
            // The converter also receives null when the loops column is NULL, so it decides what
            // list that becomes.
            _tmpLoops = __typeLoopIDConverter.fromDbToList$app_drumnbasePlayRelease(_tmp);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final String _tmpMeasure;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmpMeasure = null;
            } else {
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            }
            final boolean _tmpUseDefaultBpm;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            // Any nonzero stored value counts as true, for example 1 or 2; 0 gives false.
            _tmpUseDefaultBpm = _tmp_1 != 0;
            final int _tmpFastestBpm;
            _tmpFastestBpm = _cursor.getInt(_cursorIndexOfFastestBpm);
            final int _tmpSlowestBpm;
            _tmpSlowestBpm = _cursor.getInt(_cursorIndexOfSlowestBpm);
            _result = new ArrangementModel(_tmpName,_tmpArrId,_tmpLoops,_tmpDuration,_tmpBaseBpm,_tmpCurrentBpm,_tmpMeasure,_tmpUseDefaultBpm,_tmpFastestBpm,_tmpSlowestBpm);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is returned to Room's pool only when this callable is collected, because the
      // LiveData may re-run it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ArrangementModel>> getArrModelList() {
    final String _sql = "SELECT * FROM arrangement";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"arrangement"},false,new Callable<List<ArrangementModel>>() {
      @Override
      public List<ArrangementModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfArrId = CursorUtil.getColumnIndexOrThrow(_cursor, "arrId");
          final int _cursorIndexOfLoops = CursorUtil.getColumnIndexOrThrow(_cursor, "loops");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfFastestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "fastestBpm");
          final int _cursorIndexOfSlowestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestBpm");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<ArrangementModel> _result = new ArrayList<ArrangementModel>(_cursor.getCount());
          // Rows are added in cursor order; the query has no ORDER BY, so no particular order is
          // fixed.
          while(_cursor.moveToNext()) {
            final ArrangementModel _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpArrId;
            _tmpArrId = _cursor.getInt(_cursorIndexOfArrId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLoops)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLoops);
            }
            final List<LoopModel> _tmpLoops;
            _tmpLoops = __typeLoopIDConverter.fromDbToList$app_drumnbasePlayRelease(_tmp);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final String _tmpMeasure;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmpMeasure = null;
            } else {
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            }
            final boolean _tmpUseDefaultBpm;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            _tmpUseDefaultBpm = _tmp_1 != 0;
            final int _tmpFastestBpm;
            _tmpFastestBpm = _cursor.getInt(_cursorIndexOfFastestBpm);
            final int _tmpSlowestBpm;
            _tmpSlowestBpm = _cursor.getInt(_cursorIndexOfSlowestBpm);
            _item = new ArrangementModel(_tmpName,_tmpArrId,_tmpLoops,_tmpDuration,_tmpBaseBpm,_tmpCurrentBpm,_tmpMeasure,_tmpUseDefaultBpm,_tmpFastestBpm,_tmpSlowestBpm);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ArrangementModel getLastPlayedArr() {
    // The subquery selects every stored pointer; with last_arr empty no row matches and the method
    // returns null.
    final String _sql = "SELECT * FROM arrangement WHERE arrangement.arrId IN (SELECT lastPlayedArrId FROM last_arr)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the caller's thread, outside any transaction, so it must not be called
    // from a suspending transaction either.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfArrId = CursorUtil.getColumnIndexOrThrow(_cursor, "arrId");
      final int _cursorIndexOfLoops = CursorUtil.getColumnIndexOrThrow(_cursor, "loops");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
      final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
      final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
      final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
      final int _cursorIndexOfFastestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "fastestBpm");
      final int _cursorIndexOfSlowestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestBpm");
      final ArrangementModel _result;
      // If several pointers match several arrangements, only the first row the cursor returns is
      // used.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpArrId;
        _tmpArrId = _cursor.getInt(_cursorIndexOfArrId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLoops)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLoops);
        }
        final List<LoopModel> _tmpLoops;
        _tmpLoops = __typeLoopIDConverter.fromDbToList$app_drumnbasePlayRelease(_tmp);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmpBaseBpm;
        _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
        final int _tmpCurrentBpm;
        _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
        final String _tmpMeasure;
        if (_cursor.isNull(_cursorIndexOfMeasure)) {
          _tmpMeasure = null;
        } else {
          _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
        }
        final boolean _tmpUseDefaultBpm;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
        _tmpUseDefaultBpm = _tmp_1 != 0;
        final int _tmpFastestBpm;
        _tmpFastestBpm = _cursor.getInt(_cursorIndexOfFastestBpm);
        final int _tmpSlowestBpm;
        _tmpSlowestBpm = _cursor.getInt(_cursorIndexOfSlowestBpm);
        _result = new ArrangementModel(_tmpName,_tmpArrId,_tmpLoops,_tmpDuration,_tmpBaseBpm,_tmpCurrentBpm,_tmpMeasure,_tmpUseDefaultBpm,_tmpFastestBpm,_tmpSlowestBpm);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single run, unlike the LiveData queries that keep their statement
      // until the callable is collected.
      _statement.release();
    }
  }

  @Override
  public LiveData<ArrangementModel> getLastPlayedArrLD() {
    final String _sql = "SELECT * FROM arrangement WHERE arrangement.arrId IN (SELECT lastPlayedArrId FROM last_arr)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches both tables, so saving a new pointer or editing the pointed-to arrangement each
    // re-run this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"arrangement","last_arr"},false,new Callable<ArrangementModel>() {
      @Override
      public ArrangementModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfArrId = CursorUtil.getColumnIndexOrThrow(_cursor, "arrId");
          final int _cursorIndexOfLoops = CursorUtil.getColumnIndexOrThrow(_cursor, "loops");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
          final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
          final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
          final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
          final int _cursorIndexOfFastestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "fastestBpm");
          final int _cursorIndexOfSlowestBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "slowestBpm");
          final ArrangementModel _result;
          // Emits null while no pointer exists or the pointed-to arrangement has been deleted.
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpArrId;
            _tmpArrId = _cursor.getInt(_cursorIndexOfArrId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLoops)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLoops);
            }
            final List<LoopModel> _tmpLoops;
            _tmpLoops = __typeLoopIDConverter.fromDbToList$app_drumnbasePlayRelease(_tmp);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpBaseBpm;
            _tmpBaseBpm = _cursor.getInt(_cursorIndexOfBaseBpm);
            final int _tmpCurrentBpm;
            _tmpCurrentBpm = _cursor.getInt(_cursorIndexOfCurrentBpm);
            final String _tmpMeasure;
            if (_cursor.isNull(_cursorIndexOfMeasure)) {
              _tmpMeasure = null;
            } else {
              _tmpMeasure = _cursor.getString(_cursorIndexOfMeasure);
            }
            final boolean _tmpUseDefaultBpm;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUseDefaultBpm);
            _tmpUseDefaultBpm = _tmp_1 != 0;
            final int _tmpFastestBpm;
            _tmpFastestBpm = _cursor.getInt(_cursorIndexOfFastestBpm);
            final int _tmpSlowestBpm;
            _tmpSlowestBpm = _cursor.getInt(_cursorIndexOfSlowestBpm);
            _result = new ArrangementModel(_tmpName,_tmpArrId,_tmpLoops,_tmpDuration,_tmpBaseBpm,_tmpCurrentBpm,_tmpMeasure,_tmpUseDefaultBpm,_tmpFastestBpm,_tmpSlowestBpm);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Empty list: the only converter this class needs is created in its own field rather than
   * supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
