/*
 * Saves and loads the reward_ad row, which holds a counter and an id, through Room's coroutine
 * entry points. A prepared INSERT OR REPLACE adapter, built once in the constructor, handles
 * writes inside a transaction. The read is a one-shot query that maps only the first row, so it
 * suits a table holding one record.
 */
package pl.weldevo.drumloops.payment;

import android.database.Cursor;
import android.os.CancellationSignal;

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

public final class RewardAdDao_Impl implements RewardAdDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RewardAdModel> __insertionAdapterOfRewardAdModel;

  public RewardAdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRewardAdModel = new EntityInsertionAdapter<RewardAdModel>(__db) {
      @Override
      public String createQuery() {
        // The column list puts counter before id, so bind must fill slot 1 with the counter and
        // slot 2 with the id; swapping either side alone would store the values crosswise.
        return "INSERT OR REPLACE INTO `reward_ad` (`counter`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RewardAdModel value) {
        stmt.bindLong(1, value.getCounter());
        stmt.bindLong(2, value.getId());
      }
    };
  }

  @Override
  public Object insertRewardAd(final RewardAdModel rewardAdModel,
      Continuation<? super Unit> continuation) {
    // The true flag runs the callable in Room's transaction context, and the explicit begin and
    // end calls commit only when the insert did not throw.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRewardAdModel.insert(rewardAdModel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object rewardAd(Continuation<? super RewardAdModel> continuation) {
    // Unlike a LiveData query, this runs once per call, so its statement can be released as soon
    // as the cursor is done.
    final String _sql = "SELECT *  FROM reward_ad";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RewardAdModel>() {
      @Override
      public RewardAdModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final RewardAdModel _result;
          // An empty table returns null rather than a zero counter.
          if(_cursor.moveToFirst()) {
            final int _tmpCounter;
            _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
            // The constructor takes only the counter, so the id read from the row is applied
            // afterwards through setId.
            _result = new RewardAdModel(_tmpCounter);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
