/*
 * Serves the shop's three pack tables and the SHOP loops from Room. Blocking reads share one path:
 * a per-table helper acquires a RoomSQLiteQuery, __query binds the optional id and runs it, a
 * reader maps each row into a model, and a finally block closes the cursor and releases the
 * statement. All writes pass through __insert, which wraps one REPLACE insert in a transaction run
 * by CoroutinesRoom. Single-column queries share __readStrings in both blocking and suspend form.
 * getAllBasicPacksLD reuses __readBasicPacks inside a LiveData that re-runs when basicPack
 * changes.
 */
package pl.weldevo.drumloops.shop.model.repo;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import pl.weldevo.drumloops.loops.model.LoopModel;
import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel;
import pl.weldevo.drumloops.shop.model.room.GigaPackRoomModel;
import pl.weldevo.drumloops.shop.model.room.MegaPackRoomModel;
import pl.weldevo.drumloops.shop.model.room.TypePackIdConverter;

/**
 * Room access to the shop: the gigaPack, megaPack and basicPack tables and the SHOP loops in the
 * loops table. Pack id lists are stored as JSON strings through TypePackIdConverter. Blocking
 * methods run on the calling thread, suspend ones through CoroutinesRoom.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShopDao_Impl implements ShopDao {
  // Database that every query, insert and transaction in this DAO runs against.
  private final RoomDatabase __db;

  // One converter instance is shared by all three adapters and all three readers, so id lists are
  // encoded and decoded by the same object.
  private final TypePackIdConverter __typePackIdConverter = new TypePackIdConverter();

  private final EntityInsertionAdapter<BasicPackRoomModel> __insertionAdapterOfBasicPackRoomModel;

  private final EntityInsertionAdapter<GigaPackRoomModel> __insertionAdapterOfGigaPackRoomModel;

  private final EntityInsertionAdapter<MegaPackRoomModel> __insertionAdapterOfMegaPackRoomModel;

  public ShopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // One REPLACE adapter per pack table serves both insert and insertOrUpdate: an existing row is
    // overwritten, so a changed isBought is stored.
    this.__insertionAdapterOfBasicPackRoomModel = new EntityInsertionAdapter<BasicPackRoomModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `basicPack` (`id`,`version`,`sku`,`packName`,`loopIds`,`isBought`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BasicPackRoomModel value) {
        // Bind indexes follow the column list in createQuery: 1 is id, 2 is version, 3 is sku, 4
        // is packName, 5 is loopIds and 6 is isBought. Reordering one side without the other
        // stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVersion());
        __bindString(stmt, 3, value.getSku());
        __bindString(stmt, 4, value.getPackName());
        // The id list is turned into a string before binding. A null result reaches __bindString
        // and is stored as NULL.
        __bindString(stmt, 5, __typePackIdConverter.fromListIntToString$app_drumnbasePlayRelease(value.getLoopIds()));
        // isBought is stored as 1 or 0. The readers treat any nonzero value as true, and the
        // "available" queries match only 0.
        stmt.bindLong(6, value.isBought() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfGigaPackRoomModel = new EntityInsertionAdapter<GigaPackRoomModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `gigaPack` (`id`,`version`,`sku`,`skuFirstOpen`,`skuInfo`,`packName`,`megaPackIds`,`isBought`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GigaPackRoomModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVersion());
        __bindString(stmt, 3, value.getSku());
        // A giga pack carries two skus, sku and skuFirstOpen. The shop fragment picks one of them
        // when the buy button is pressed.
        __bindString(stmt, 4, value.getSkuFirstOpen());
        __bindString(stmt, 5, value.getSkuInfo());
        __bindString(stmt, 6, value.getPackName());
        __bindString(stmt, 7, __typePackIdConverter.fromListIntToString$app_drumnbasePlayRelease(value.getMegaPackIds()));
        stmt.bindLong(8, value.isBought() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfMegaPackRoomModel = new EntityInsertionAdapter<MegaPackRoomModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `megaPack` (`id`,`version`,`sku`,`packName`,`basicPackIds`,`isBought`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MegaPackRoomModel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVersion());
        __bindString(stmt, 3, value.getSku());
        __bindString(stmt, 4, value.getPackName());
        __bindString(stmt, 5, __typePackIdConverter.fromListIntToString$app_drumnbasePlayRelease(value.getBasicPackIds()));
        stmt.bindLong(6, value.isBought() ? 1 : 0);
      }
    };
  }

  @Override
  public List<BasicPackRoomModel> getAllBasicPacks() {
    return __queryBasicPacks("SELECT * FROM basicPack", null);
  }

  @Override
  public List<GigaPackRoomModel> getAllGigaPacks() {
    return __queryGigaPacks("SELECT * FROM gigaPack", null);
  }

  @Override
  public List<MegaPackRoomModel> getAllMegaPacks() {
    return __queryMegaPacks("SELECT * FROM megaPack", null);
  }

  @Override
  public List<BasicPackRoomModel> getAllAvailableBasicPacks() {
    // SQLite's IS behaves like = here, except that a NULL isBought yields false instead of NULL.
    // Only rows stored with 0 come back.
    return __queryBasicPacks("SELECT * FROM basicPack WHERE isBought IS 0", null);
  }

  @Override
  public List<GigaPackRoomModel> getAllAvailableGigaPacks() {
    return __queryGigaPacks("SELECT * FROM gigaPack WHERE isBought IS 0", null);
  }

  @Override
  public List<MegaPackRoomModel> getAllAvailableMegaPacks() {
    return __queryMegaPacks("SELECT * FROM megaPack WHERE isBought IS 0", null);
  }

  @Override
  public BasicPackRoomModel getBasicPack(final int id) {
    // Only the first row of the list is returned. When no row has this id, the list is empty and
    // the result is null.
    final List<BasicPackRoomModel> _list = __queryBasicPacks("SELECT * FROM basicPack WHERE id = ?", id);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public GigaPackRoomModel getGigaPack(final int id) {
    final List<GigaPackRoomModel> _list = __queryGigaPacks("SELECT * FROM gigaPack WHERE id = ?", id);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public MegaPackRoomModel getMegaPack(final int id) {
    final List<MegaPackRoomModel> _list = __queryMegaPacks("SELECT * FROM megaPack WHERE id = ?", id);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public LoopModel getLoop(final int id) {
    // Loops are matched on the loopId column, not on an id column.
    final List<LoopModel> _list = __queryLoops("SELECT * FROM loops WHERE loopId = ?", id);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<LoopModel> getAllShopLoop() {
    // Rows are selected by comparing paymentType to the literal text 'SHOP'. Any other value, or
    // NULL, is left out.
    return __queryLoops("SELECT * FROM loops WHERE paymentType IS 'SHOP'", null);
  }

  @Override
  public Object insertBasicPack(final BasicPackRoomModel pack, final Continuation<? super Unit> continuation) {
    return __insert(__insertionAdapterOfBasicPackRoomModel, pack, continuation);
  }

  @Override
  public Object insertGigaPack(final GigaPackRoomModel pack, final Continuation<? super Unit> continuation) {
    return __insert(__insertionAdapterOfGigaPackRoomModel, pack, continuation);
  }

  @Override
  public Object insertMegaPack(final MegaPackRoomModel pack, final Continuation<? super Unit> continuation) {
    return __insert(__insertionAdapterOfMegaPackRoomModel, pack, continuation);
  }

  // Uses the same REPLACE adapter as insertBasicPack, so the two calls behave identically.
  @Override
  public Object insertOrUpdateBasicPack(final BasicPackRoomModel pack, final Continuation<? super Unit> continuation) {
    return __insert(__insertionAdapterOfBasicPackRoomModel, pack, continuation);
  }

  @Override
  public Object insertOrUpdateGigaPack(final GigaPackRoomModel pack, final Continuation<? super Unit> continuation) {
    return __insert(__insertionAdapterOfGigaPackRoomModel, pack, continuation);
  }

  @Override
  public Object insertOrUpdateMegaPack(final MegaPackRoomModel pack, final Continuation<? super Unit> continuation) {
    return __insert(__insertionAdapterOfMegaPackRoomModel, pack, continuation);
  }

  @Override
  public List<String> getAllBasicPacksSku() {
    // Despite "All" in the name, only skus of unbought packs are returned, with the same filter as
    // getAllAvailableBasicPacks.
    return __queryStrings("SELECT sku FROM basicPack WHERE isBought IS 0");
  }

  @Override
  public List<String> getAllGigaPacksSku() {
    return __queryStrings("SELECT sku FROM gigaPack WHERE isBought IS 0");
  }

  @Override
  public List<String> getAllMegaPacksSku() {
    return __queryStrings("SELECT sku FROM megaPack WHERE isBought IS 0");
  }

  @Override
  public Object getDistinctGenre(final Continuation<? super List<String>> continuation) {
    // Runs through CoroutinesRoom, so it suspends instead of blocking. DISTINCT keeps one copy of
    // each genre, and a NULL genre appears once as a null entry.
    return __queryStringsSuspend("SELECT DISTINCT genre FROM loops WHERE paymentType IS 'SHOP' ORDER BY genre", continuation);
  }

  @Override
  public Object getDistinctTempos(final Continuation<? super List<String>> continuation) {
    // Tempos come back as strings, highest-sorting first, in the order SQLite gives the stored
    // values.
    return __queryStringsSuspend("SELECT DISTINCT tempo FROM loops WHERE paymentType IS 'SHOP' ORDER BY tempo DESC", continuation);
  }

  @Override
  public Object getDistinctMeasures(final Continuation<? super List<String>> continuation) {
    return __queryStringsSuspend("SELECT DISTINCT measure FROM loops WHERE paymentType IS 'SHOP' ORDER BY measure", continuation);
  }

  @Override
  public LiveData<List<BasicPackRoomModel>> getAllBasicPacksLD() {
    // Ascending isBought puts unbought packs (0) ahead of bought ones (1).
    final String _sql = "SELECT * FROM basicPack ORDER BY isBought ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the basicPack table, so a write such as insertOrUpdateBasicPack marking a pack
    // bought re-runs the query. The list then re-sorts with that pack moved down.
    return __db.getInvalidationTracker().createLiveData(new String[]{"basicPack"}, false, new Callable<List<BasicPackRoomModel>>() {
      @Override
      public List<BasicPackRoomModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBasicPacks(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by every re-run of call(), so it is released only when the
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The true flag marks the work as transactional, so Room runs it on its transaction dispatcher.
  // The Object returned is the suspend result that Kotlin callers await.
  private <T> Object __insert(final EntityInsertionAdapter<T> adapter, final T pack,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, the transaction is never marked successful and is rolled back. The
        // exception then resumes the caller's coroutine.
        __db.beginTransaction();
        try {
          adapter.insert(pack);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs a blocking query; an id, when given, is bound as its only argument.
   */
  private Cursor __query(final RoomSQLiteQuery _statement, final Integer id) {
    // The id is always bound at index 1, so SQL passed with an id must hold exactly one "?". With
    // a null id nothing is bound, which only fits SQL with no parameters.
    if (id != null) {
      _statement.bindLong(1, id);
    }
    // Room rejects these blocking reads when they are called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    return DBUtil.query(__db, _statement, false, null);
  }

  private List<BasicPackRoomModel> __queryBasicPacks(final String _sql, final Integer id) {
    // The argument count follows the same null test __query uses: 1 when an id is given, 0
    // otherwise. The statement is then sized to the binding that follows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, id != null ? 1 : 0);
    final Cursor _cursor = __query(_statement, id);
    try {
      return __readBasicPacks(_cursor);
    } finally {
      // Runs even if reading throws, for example on a missing column. The cursor is closed first
      // and then the statement goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  private List<GigaPackRoomModel> __queryGigaPacks(final String _sql, final Integer id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, id != null ? 1 : 0);
    final Cursor _cursor = __query(_statement, id);
    try {
      // Each column index is looked up once by name, so the column order of SELECT * does not
      // matter. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSkuFirstOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "skuFirstOpen");
      final int _cursorIndexOfSkuInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "skuInfo");
      final int _cursorIndexOfPackName = CursorUtil.getColumnIndexOrThrow(_cursor, "packName");
      final int _cursorIndexOfMegaPackIds = CursorUtil.getColumnIndexOrThrow(_cursor, "megaPackIds");
      final int _cursorIndexOfIsBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
      // Capacity comes from the row count. An empty result gives an empty list, never null.
      final List<GigaPackRoomModel> _result = new ArrayList<GigaPackRoomModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new GigaPackRoomModel(_cursor.getInt(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfVersion),
            _cursor.getString(_cursorIndexOfSku), _cursor.getString(_cursorIndexOfSkuFirstOpen),
            _cursor.getString(_cursorIndexOfSkuInfo), _cursor.getString(_cursorIndexOfPackName),
            __typePackIdConverter.fromStringToListInt$app_drumnbasePlayRelease(_cursor.getString(_cursorIndexOfMegaPackIds)),
            _cursor.getInt(_cursorIndexOfIsBought) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<MegaPackRoomModel> __queryMegaPacks(final String _sql, final Integer id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, id != null ? 1 : 0);
    final Cursor _cursor = __query(_statement, id);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfPackName = CursorUtil.getColumnIndexOrThrow(_cursor, "packName");
      final int _cursorIndexOfBasicPackIds = CursorUtil.getColumnIndexOrThrow(_cursor, "basicPackIds");
      final int _cursorIndexOfIsBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
      final List<MegaPackRoomModel> _result = new ArrayList<MegaPackRoomModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new MegaPackRoomModel(_cursor.getInt(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfVersion),
            _cursor.getString(_cursorIndexOfSku), _cursor.getString(_cursorIndexOfPackName),
            __typePackIdConverter.fromStringToListInt$app_drumnbasePlayRelease(_cursor.getString(_cursorIndexOfBasicPackIds)),
            _cursor.getInt(_cursorIndexOfIsBought) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Shared by the blocking basic-pack queries and the LiveData. It does not close the cursor,
  // because each caller owns the cursor and closes it.
  private List<BasicPackRoomModel> __readBasicPacks(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
    final int _cursorIndexOfPackName = CursorUtil.getColumnIndexOrThrow(_cursor, "packName");
    final int _cursorIndexOfLoopIds = CursorUtil.getColumnIndexOrThrow(_cursor, "loopIds");
    final int _cursorIndexOfIsBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
    final List<BasicPackRoomModel> _result = new ArrayList<BasicPackRoomModel>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(new BasicPackRoomModel(_cursor.getInt(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfVersion),
          _cursor.getString(_cursorIndexOfSku), _cursor.getString(_cursorIndexOfPackName),
          __typePackIdConverter.fromStringToListInt$app_drumnbasePlayRelease(_cursor.getString(_cursorIndexOfLoopIds)),
          _cursor.getInt(_cursorIndexOfIsBought) != 0));
    }
    return _result;
  }

  // Each row is passed to the LoopModel constructor by position, so the argument order below must
  // match that constructor's parameters.
  private List<LoopModel> __queryLoops(final String _sql, final Integer id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, id != null ? 1 : 0);
    final Cursor _cursor = __query(_statement, id);
    try {
      final int _cursorIndexOfLoopId = CursorUtil.getColumnIndexOrThrow(_cursor, "loopId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLoopPath = CursorUtil.getColumnIndexOrThrow(_cursor, "loopPath");
      final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentType");
      final int _cursorIndexOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "measure");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfGenreColor = CursorUtil.getColumnIndexOrThrow(_cursor, "genreColor");
      final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
      final int _cursorIndexOfBaseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "baseBpm");
      final int _cursorIndexOfCurrentBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBpm");
      final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
      final int _cursorIndexOfIsBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
      final int _cursorIndexOfUnlockedForSecondAd = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedForSecondAd");
      // isFreeUntil and dateOfPurchase are read as long values, rating as a float, and the four
      // flags as nonzero-is-true.
      final int _cursorIndexOfIsFreeUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeUntil");
      final int _cursorIndexOfNameGivenByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGivenByUser");
      final int _cursorIndexOfUseDefaultBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "useDefaultBpm");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
      final List<LoopModel> _result = new ArrayList<LoopModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new LoopModel(_cursor.getInt(_cursorIndexOfLoopId), _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfLoopPath), _cursor.getString(_cursorIndexOfPaymentType),
            _cursor.getString(_cursorIndexOfMeasure), _cursor.getString(_cursorIndexOfGenre),
            _cursor.getString(_cursorIndexOfGenreColor), _cursor.getString(_cursorIndexOfTempo),
            _cursor.getInt(_cursorIndexOfBaseBpm), _cursor.getInt(_cursorIndexOfCurrentBpm),
            _cursor.getInt(_cursorIndexOfIsFavourite) != 0, _cursor.getInt(_cursorIndexOfIsBought) != 0,
            _cursor.getInt(_cursorIndexOfUnlockedForSecondAd) != 0, _cursor.getLong(_cursorIndexOfIsFreeUntil),
            _cursor.getString(_cursorIndexOfNameGivenByUser), _cursor.getInt(_cursorIndexOfUseDefaultBpm) != 0,
            _cursor.getFloat(_cursorIndexOfRating), _cursor.getLong(_cursorIndexOfDateOfPurchase)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No id is passed, so the statement is acquired with zero arguments and nothing is bound.
  private List<String> __queryStrings(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __query(_statement, null);
    try {
      return __readStrings(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The statement is acquired when the method is called and released inside call() once its rows
  // are read. The false flag means the read runs outside a transaction.
  private Object __queryStringsSuspend(final String _sql, final Continuation<? super List<String>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readStrings(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Only column 0 is read. NULL values are kept as null entries, so a DISTINCT query over rows
  // that include a NULL genre yields one null in the list.
  private static List<String> __readStrings(final Cursor _cursor) {
    final List<String> _result = new ArrayList<String>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
    }
    return _result;
  }

  // Null is routed to bindNull, so bindString is only ever called with a real string.
  private static void __bindString(final SupportSQLiteStatement stmt, final int index, final String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Room needs no extra type converters for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
