/*
 * Implements FaqDao on a RoomDatabase: a prepared insert adapter writes Faq rows, insertListFaq
 * runs it inside a transaction on Room's coroutine executor, and getAllFaq maps each query cursor
 * back to Faq objects for a Flow that Room runs again whenever the faq table is invalidated.
 */
package pl.weldevo.drumloops.faq.model;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room access to the faq table. The list is observed as a Flow that re-runs when faq changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FaqDao_Impl implements FaqDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Faq> __insertionAdapterOfFaq;

  public FaqDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFaq = new EntityInsertionAdapter<Faq>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a row that clashes with a stored one on a unique key replaces it
        // instead of failing, so saving the same list again keeps one row per key.
        return "INSERT OR REPLACE INTO `faq` (`id`,`question`,`answer`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Faq value) {
        // Parameters are 1-based and follow the column order of the query above; a null question
        // or answer is bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getQuestion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestion());
        }
        if (value.getAnswer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAnswer());
        }
      }
    };
  }

  @Override
  public Object insertListFaq(final List<Faq> faqList,
      Continuation<? super Unit> continuation) {
    // true runs the work on Room's transaction executor, and the suspend call returns once the
    // whole list is written.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole list: if any insert throws, endTransaction runs without
        // setTransactionSuccessful and every row of the batch is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFaq.insert(faqList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<Faq>> getAllFaq() {
    final String _sql = "SELECT * FROM faq ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is acquired once and reused each time the Flow runs the query again; it is
    // released only when this Callable is finalized.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"faq"}, new Callable<List<Faq>>() {
      @Override
      public List<Faq> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          // Sized from the row count; an empty table gives an empty list, not null.
          final List<Faq> _result = new ArrayList<Faq>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Faq _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpQuestion;
            _tmpQuestion = _cursor.isNull(_cursorIndexOfQuestion) ? null : _cursor.getString(_cursorIndexOfQuestion);
            final String _tmpAnswer;
            _tmpAnswer = _cursor.isNull(_cursorIndexOfAnswer) ? null : _cursor.getString(_cursorIndexOfAnswer);
            _item = new Faq(_tmpId,_tmpQuestion,_tmpAnswer);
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
