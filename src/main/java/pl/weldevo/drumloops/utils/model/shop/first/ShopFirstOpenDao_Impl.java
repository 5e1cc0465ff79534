package pl.weldevo.drumloops.utils.model.shop.first;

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
 * Writes and reads the shop's first-open date in shop_first_open.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShopFirstOpenDao_Impl implements ShopFirstOpenDao {
  private final q __db;

  private final k_2<ShopFirstOpenModel> __insertionAdapterOfShopFirstOpenModel;

  public ShopFirstOpenDao_Impl(q __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopFirstOpenModel = new k_2<ShopFirstOpenModel>(__db) {
      @Override
      public String createQuery() {
        // Unlike first_open, this uses OR REPLACE. Inserting again with the same id overwrites the
        // stored date rather than keeping the first one.
        return "INSERT OR REPLACE INTO `shop_first_open` (`id`,`date`) VALUES (?,?)";
      }

      @Override
      public void bind(f_2 stmt, ShopFirstOpenModel value) {
        stmt.u(1, value.getId());
        stmt.u(2, value.getDate());
      }
    };
  }

  @Override
  public void insertShopFirstOpen(final ShopFirstOpenModel shopFirstOpenModel) {
    __db.assertNotSuspendingTransaction();
    // The transaction is marked successful only if insert returns. endTransaction always runs from
    // finally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopFirstOpenModel.insert(shopFirstOpenModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShopFirstOpenModel getShopFirstOpenModel() {
    final String _sql = "SELECT * FROM shop_first_open";
    final u _statement = u.k(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = m_2.s(_cursor, "id");
      final int _cursorIndexOfDate = m_2.s(_cursor, "date");
      final ShopFirstOpenModel _result;
      // Returns null when no row exists. The date is read as a long, matching the type bound on
      // insert.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result = new ShopFirstOpenModel(_tmpId,_tmpDate);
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
