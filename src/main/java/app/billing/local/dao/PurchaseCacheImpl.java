/*
 * Stores purchases in Room by serializing each one into the data column and rebuilding it by
 * deserializing that text. Writes go through CoroutinesRoom.execute inside a transaction.
 * getPurchase finds a purchase by its serialized text, so two purchases match only when they
 * serialize identically. getAll returns a Flow that runs its query again whenever purchase_table
 * changes. Every read maps rows through __readPurchases.
 */
package app.billing.local.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.weldevo.gms.payments.CachedPurchase;
import pl.weldevo.gms.payments.PurchaseCache;
import pl.weldevo.gms.payments.PurchaseSerializer;
import app.ui.extensions.ExtensionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room access to purchase_table: each row holds one purchase in PurchaseSerializer's form and an
 * autoincrement id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseCacheImpl implements PurchaseCache {
  private final RoomDatabase __db;

  // One serializer serves both directions: the text that bind writes is the form that getPurchase
  // compares and __readPurchases parses.
  private final PurchaseSerializer __purchaseSerializer = new PurchaseSerializer();

  private final EntityInsertionAdapter<CachedPurchase> __insertionAdapterOfCachedPurchase;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PurchaseCacheImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedPurchase = new EntityInsertionAdapter<CachedPurchase>(__db) {
      @Override
      public String createQuery() {
        // Only data is bound; a constraint failure aborts the statement and makes insert throw.
        return "INSERT OR ABORT INTO `purchase_table` (`data`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedPurchase value) {
        stmt.bindString(1, __purchaseSerializer.serialize(value.getPurchase()));
      }
    };
    // Compiled once and reused by every deleteAll call, which acquires it and releases it around
    // each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM purchase_table";
      }
    };
  }

  @Override
  public Object acknowledgePurchase(final CachedPurchase purchase,
      Continuation<? super Unit> continuation) {
    // true runs the callable as transaction work; the suspend call resumes with the Unit it
    // returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCachedPurchase.insert(purchase);
          // Without this call, endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Stores each purchase as its own row, as PurchaseCache.insertPurchases does.
   */
  @Override
  public Object insert(final Purchase[] purchases, Continuation<? super Unit> continuation) {
    return ExtensionsKt.insertPurchases(this, purchases, continuation);
  }

  @Override
  public Object getPurchase(final Purchase purchase,
      Continuation<? super CachedPurchase> continuation) {
    // The serialized form is bound before the query runs, so the lookup is an exact text match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchase_table WHERE data = ?", 1);
    _statement.bindString(1, __purchaseSerializer.serialize(purchase));
    // Runs outside a transaction; the cancellation signal lets a cancelled coroutine stop the
    // query.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<CachedPurchase>() {
      @Override
      public CachedPurchase call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CachedPurchase> _result = __readPurchases(_cursor);
          // Several equal rows can exist, but only the first is returned, and no match yields
          // null.
          return _result.isEmpty() ? null : _result.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<CachedPurchase>> getAll() {
    // Acquired once and kept for the Flow's whole life; it is released only in finalize, not after
    // each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM purchase_table", 0);
    // Room runs the callable again each time purchase_table is invalidated and emits the new list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"purchase_table"}, new Callable<List<CachedPurchase>>() {
      @Override
      public List<CachedPurchase> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readPurchases(_cursor);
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
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released in finally, so the shared statement goes
        // back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  private List<CachedPurchase> __readPurchases(final Cursor _cursor) throws Exception {
    // Throws if the cursor lacks a data column; the id column is never read, so each
    // CachedPurchase carries only the purchase.
    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
    // Sized to the row count; an empty cursor gives an empty list.
    final List<CachedPurchase> _result = new ArrayList<CachedPurchase>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(new CachedPurchase(__purchaseSerializer.deserialize(_cursor.getString(_cursorIndexOfData))));
    }
    return _result;
  }
}
