/*
 * Maps loop records between LoopModel objects and two SQLite tables: `loops`, one row per loop,
 * and `last_loop`, which holds the id of the loop currently selected. Writes go through adapters
 * and one shared statement built once in the constructor; each write runs inside its own
 * transaction, started from a Kotlin coroutine. Reads come in three forms: LiveData that re-runs
 * its query whenever the tables it watches change, blocking methods that run on the caller's
 * thread, and suspending queries. Each read looks up `loops` columns by name and builds one
 * LoopModel per row. Flags are stored as 1/0 integers, and any nonzero value reads back as true.
 */
package pl.weldevo.drumloops.loops.model.repo;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import pl.weldevo.drumloops.loops.model.CurrentSetLoopModel;
import pl.weldevo.drumloops.loops.model.LoopModel;

/**
 * Implements every LoopModelDao operation against the RoomDatabase given to the constructor; all
 * adapters and statements share that one database.
 */
public final class LoopModelDao_Impl implements LoopModelDao {
    /**
     * Database used by every query and transaction here; also supplies the invalidation tracker
     * that drives the LiveData reads.
     */
    private final RoomDatabase __db;
    /**
     * Batch insert for loops; its conflict rule skips a row instead of overwriting it.
     */
    private final EntityInsertionAdapter<LoopModel> __insertionAdapterOfLoopModel;
    /**
     * Writes the current-loop pointer row; on conflict the new row replaces the old one.
     */
    private final EntityInsertionAdapter<CurrentSetLoopModel> __insertionAdapterOfCurrentSetLoopModel;
    /**
     * Writes all columns of an existing loop, matching the row by its loopId.
     */
    private final EntityDeletionOrUpdateAdapter<LoopModel> __updateAdapterOfLoopModel;
    /**
     * Reusable UPDATE that sets purchase state on premium loops; it is acquired and released for
     * each call, so only one caller holds it at a time.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateLoopsBought;

    /**
     * Builds each adapter with its SQL and binding logic once, so later calls only bind values and
     * run them.
     */
    public LoopModelDao_Impl(RoomDatabase database) {
        this.__db = database;
        // The placeholder order in the INSERT must match the bind positions below: position 1 is
        // loopId, position 18 is dateOfPurchase.
        this.__insertionAdapterOfLoopModel = new EntityInsertionAdapter<LoopModel>(database) {
            @Override
            public String createQuery() {
                // INSERT OR IGNORE means a row that breaks a uniqueness constraint on `loops` is
                // skipped with no error, so loops already stored keep their current flags, bpm and
                // rating.
                return "INSERT OR IGNORE INTO `loops` (`loopId`,`name`,`loopPath`,`paymentType`,`measure`,`genre`,`genreColor`,`tempo`,`baseBpm`,`currentBpm`,`isFavourite`,`isBought`,`unlockedForSecondAd`,`isFreeUntil`,`nameGivenByUser`,`useDefaultBpm`,`rating`,`dateOfPurchase`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LoopModel value) {
                // Nullable text fields are bound as SQL NULL rather than as a string, so the reads
                // below can turn them back into null through isNull.
                statement.bindLong(1, value.getLoopId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getLoopPath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getLoopPath());
                }
                if (value.getPaymentType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPaymentType());
                }
                if (value.getMeasure() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMeasure());
                }
                if (value.getGenre() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getGenre());
                }
                if (value.getGenreColor() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getGenreColor());
                }
                if (value.getTempo() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getTempo());
                }
                // Integer fields are bound directly; they have no null case because the getters
                // return primitives.
                statement.bindLong(9, value.getBaseBpm());
                statement.bindLong(10, value.getCurrentBpm());
                // Booleans are stored as 1 or 0; the reads treat any nonzero value as true.
                statement.bindLong(11, value.isFavourite() ? 1L : 0L);
                statement.bindLong(12, value.isBought() ? 1L : 0L);
                statement.bindLong(13, value.getUnlockedForSecondAd() ? 1L : 0L);
                // isFreeUntil is stored and read back as a long, not as a boolean flag.
                statement.bindLong(14, value.isFreeUntil());
                if (value.getNameGivenByUser() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getNameGivenByUser());
                }
                statement.bindLong(16, value.getUseDefaultBpm() ? 1L : 0L);
                // rating is bound as a double but read back with getFloat, so a stored value comes
                // back at float precision.
                statement.bindDouble(17, value.getRating());
                statement.bindLong(18, value.getDateOfPurchase());
            }
        };
        // Persists which loop is current; callers pass a CurrentSetLoopModel whose
        // currentLoopModelId points at a loopId in `loops`.
        this.__insertionAdapterOfCurrentSetLoopModel = new EntityInsertionAdapter<CurrentSetLoopModel>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE removes any row the new one conflicts with before writing it,
                // so saving again with the same id overwrites the pointer instead of failing.
                return "INSERT OR REPLACE INTO `last_loop` (`currentLoopModelId`,`id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CurrentSetLoopModel value) {
                statement.bindLong(1, value.getCurrentLoopModelId());
                statement.bindLong(2, value.getId());
            }
        };
        // Update adapter used by update(); it binds the same 18 column values as the insert
        // adapter, plus one more for the WHERE clause.
        this.__updateAdapterOfLoopModel = new EntityDeletionOrUpdateAdapter<LoopModel>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT undoes only this statement if a constraint is broken, and the
                // error then ends the surrounding transaction without a commit. A loopId that
                // matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `loops` SET `loopId` = ?,`name` = ?,`loopPath` = ?,`paymentType` = ?,`measure` = ?,`genre` = ?,`genreColor` = ?,`tempo` = ?,`baseBpm` = ?,`currentBpm` = ?,`isFavourite` = ?,`isBought` = ?,`unlockedForSecondAd` = ?,`isFreeUntil` = ?,`nameGivenByUser` = ?,`useDefaultBpm` = ?,`rating` = ?,`dateOfPurchase` = ? WHERE `loopId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LoopModel value) {
                // loopId is bound at position 1 for the SET clause and again at 19 for the WHERE
                // clause, so the key is written back unchanged.
                statement.bindLong(1, value.getLoopId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getLoopPath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getLoopPath());
                }
                if (value.getPaymentType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPaymentType());
                }
                if (value.getMeasure() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getMeasure());
                }
                if (value.getGenre() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getGenre());
                }
                if (value.getGenreColor() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getGenreColor());
                }
                if (value.getTempo() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getTempo());
                }
                statement.bindLong(9, value.getBaseBpm());
                statement.bindLong(10, value.getCurrentBpm());
                statement.bindLong(11, value.isFavourite() ? 1L : 0L);
                statement.bindLong(12, value.isBought() ? 1L : 0L);
                statement.bindLong(13, value.getUnlockedForSecondAd() ? 1L : 0L);
                statement.bindLong(14, value.isFreeUntil());
                if (value.getNameGivenByUser() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getNameGivenByUser());
                }
                statement.bindLong(16, value.getUseDefaultBpm() ? 1L : 0L);
                statement.bindDouble(17, value.getRating());
                statement.bindLong(18, value.getDateOfPurchase());
                // The WHERE parameter picks the row; for loopId 42 the statement ends with "WHERE
                // loopId = 42" and only that row changes.
                statement.bindLong(19, value.getLoopId());
            }
        };
        // Shared statement for updateLoopsBought; only its two parameters change between calls.
        this.__preparedStmtOfUpdateLoopsBought = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only rows whose paymentType equals 'PREMIUM' change. With IS, a NULL paymentType
                // never equals 'PREMIUM', so those rows are left alone, and so are rows with any
                // other type.
                return "UPDATE loops SET isBought = ?, dateOfPurchase = ? WHERE paymentType IS 'PREMIUM'";
            }
        };
    }

    /**
     * Inserts a batch of loops in one transaction, so either all new rows are committed or none
     * are.
     */
    @Override
    public Object insert(final List<LoopModel> list, Continuation<? super Unit> continuation) {
        // The true flag makes Room run the callable on its transaction executor; the Object
        // returned is the value a Kotlin suspend call expects.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // begin, mark successful, end: endTransaction commits only if
                // setTransactionSuccessful was reached, so an exception in insert rolls back every
                // row of the batch.
                LoopModelDao_Impl.this.__db.beginTransaction();
                try {
                    LoopModelDao_Impl.this.__insertionAdapterOfLoopModel.insert(list);
                    // Runs only after insert returns without throwing; with an empty list the
                    // transaction commits with no change.
                    LoopModelDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Always ends the transaction, on success and on failure, so the connection is
                    // never left inside an open transaction.
                    LoopModelDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Stores the current-loop pointer in its own transaction. Because getLastLoopLd watches
     * `last_loop`, observers of that LiveData are notified after the commit.
     */
    @Override
    public Object saveCurrentLoop(final CurrentSetLoopModel currentSetLoopModel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LoopModelDao_Impl.this.__db.beginTransaction();
                try {
                    // Uses the REPLACE adapter, so a second save that conflicts with an existing
                    // row overwrites it.
                    LoopModelDao_Impl.this.__insertionAdapterOfCurrentSetLoopModel.insert(currentSetLoopModel);
                    LoopModelDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LoopModelDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Overwrites every stored column of one loop with the fields of loopModel, matched by loopId,
     * inside a transaction.
     */
    @Override
    public Object update(final LoopModel loopModel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                LoopModelDao_Impl.this.__db.beginTransaction();
                try {
                    // handle binds the loop and runs the UPDATE; the count of changed rows it
                    // returns is not used here.
                    LoopModelDao_Impl.this.__updateAdapterOfLoopModel.handle(loopModel);
                    LoopModelDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LoopModelDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Sets isBought and dateOfPurchase on all PREMIUM loops at once. Example: noAdsBought true and
     * dateOfPurchase 1000 give every PREMIUM row isBought 1 and dateOfPurchase 1000; noAdsBought
     * false sets them to 0 and 1000.
     */
    @Override
    public Object updateLoopsBought(final boolean noAdsBought, final long dateOfPurchase, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before the transaction starts; the boolean
                // becomes 1 or 0 to match how isBought is stored.
                SupportSQLiteStatement statement = LoopModelDao_Impl.this.__preparedStmtOfUpdateLoopsBought.acquire();
                statement.bindLong(1, noAdsBought ? 1L : 0L);
                statement.bindLong(2, dateOfPurchase);
                // The update runs inside a transaction, so LiveData queries watching `loops` are
                // invalidated once, after the commit.
                LoopModelDao_Impl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    LoopModelDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LoopModelDao_Impl.this.__db.endTransaction();
                    // Released after the transaction ends, even when the update throws, so the
                    // shared statement is always handed back for the next call.
                    LoopModelDao_Impl.this.__preparedStmtOfUpdateLoopsBought.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Watches the loops a user can see: bought loops, plus every PREMIUM or FREE loop whether
     * bought or not.
     */
    @Override
    public LiveData<List<LoopModel>> getAllLoops() {
        // Filter example: a loop with paymentType 'SHOP' shows up only when isBought is 1, and a
        // loop with a NULL paymentType also needs isBought 1, because NULL IS 'PREMIUM' is false.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM loops WHERE  isBought IS 1 OR paymentType IS 'PREMIUM' OR paymentType IS 'FREE' ", 0);
        // The query re-runs each time `loops` changes while the LiveData is observed; false means
        // each run happens outside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"loops"}, false, new Callable<List<LoopModel>>() {
            // The statement is reused by every re-run, so it can only be released once the
            // callable itself is collected, not after each query.
            @Override
            public void finalize() {
                _statement.release();
            }

            // Runs on each invalidation and builds a new list each time; the cursor is closed
            // after every run but the statement is kept.
            @Override
            public List<LoopModel> call() throws Exception {
                String nameGivenByUser;
                boolean unlockedForSecondAd;
                boolean useDefaultBpm;
                // Runs the query through the database, so the main-thread and transaction checks
                // that Room applies to queries also apply here.
                Cursor cursor = DBUtil.query(LoopModelDao_Impl.this.__db, _statement, false, null);
                try {
                    // Columns are looked up by name because the query selects *; the lookup throws
                    // if a column is missing, instead of reading the wrong field.
                    int loopIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopId");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int loopPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopPath");
                    int paymentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentType");
                    int measureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
                    int genreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
                    int genreColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genreColor");
                    int tempoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                    int baseBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "baseBpm");
                    int currentBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentBpm");
                    int isFavouriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavourite");
                    int isBoughtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBought");
                    int unlockedForSecondAdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedForSecondAd");
                    int isFreeUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFreeUntil");
                    int nameGivenByUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nameGivenByUser");
                    int useDefaultBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useDefaultBpm");
                    int ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
                    int dateOfPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateOfPurchase");
                    // Sized to the row count so the list does not grow while filling; an empty
                    // result gives an empty list, never null.
                    ArrayList<LoopModel> loops = new ArrayList<>(cursor.getCount());
                    // Each row is read column by column in LoopModel constructor order; text
                    // columns go through isNull so that SQL NULL becomes Java null.
                    while (cursor.moveToNext()) {
                        int loopId = cursor.getInt(loopIdIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String loopPath = cursor.isNull(loopPathIndex) ? null : cursor.getString(loopPathIndex);
                        String paymentType = cursor.isNull(paymentTypeIndex) ? null : cursor.getString(paymentTypeIndex);
                        String measure = cursor.isNull(measureIndex) ? null : cursor.getString(measureIndex);
                        String genre = cursor.isNull(genreIndex) ? null : cursor.getString(genreIndex);
                        String genreColor = cursor.isNull(genreColorIndex) ? null : cursor.getString(genreColorIndex);
                        String tempo = cursor.isNull(tempoIndex) ? null : cursor.getString(tempoIndex);
                        int baseBpm = cursor.getInt(baseBpmIndex);
                        int currentBpm = cursor.getInt(currentBpmIndex);
                        // Any nonzero integer is read as true, so a stored 2 also means favourite.
                        boolean isFavourite = cursor.getInt(isFavouriteIndex) != 0;
                        boolean isBought = cursor.getInt(isBoughtIndex) != 0;
                        if (cursor.getInt(unlockedForSecondAdIndex) != 0) {
                            unlockedForSecondAd = true;
                        } else {
                            unlockedForSecondAd = false;
                        }
                        long isFreeUntil = cursor.getLong(isFreeUntilIndex);
                        if (cursor.isNull(nameGivenByUserIndex)) {
                            nameGivenByUser = null;
                        } else {
                            nameGivenByUser = cursor.getString(nameGivenByUserIndex);
                        }
                        if (cursor.getInt(useDefaultBpmIndex) != 0) {
                            useDefaultBpm = true;
                        } else {
                            useDefaultBpm = false;
                        }
                        // rating and dateOfPurchase are read inline as the last two constructor
                        // arguments; their order must match the LoopModel constructor.
                        loops.add(new LoopModel(loopId, name, loopPath, paymentType, measure, genre, genreColor, tempo, baseBpm, currentBpm, isFavourite, isBought, unlockedForSecondAd, isFreeUntil, nameGivenByUser, useDefaultBpm, cursor.getFloat(ratingIndex), cursor.getLong(dateOfPurchaseIndex)));
                    }
                    return loops;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Same filter and mapping as getAllLoops, but run once on the calling thread, which it blocks
     * until the list is built.
     */
    @Override
    public List<LoopModel> getAllLoopsNoLD() {
        // Same SQL as getAllLoops; if one filter changes, the other should change with it or the
        // two reads will return different sets.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM loops WHERE  isBought IS 1 OR paymentType IS 'PREMIUM' OR paymentType IS 'FREE' ", 0);
        // Fails fast if called from inside a suspending transaction, where this blocking read
        // could wait on the connection that transaction holds.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int loopIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int loopPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopPath");
            int paymentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentType");
            int measureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
            int genreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
            int genreColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genreColor");
            int tempoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
            int baseBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "baseBpm");
            int currentBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentBpm");
            int isFavouriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavourite");
            int isBoughtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBought");
            int unlockedForSecondAdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedForSecondAd");
            int isFreeUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFreeUntil");
            int nameGivenByUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nameGivenByUser");
            int useDefaultBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useDefaultBpm");
            int ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
            int dateOfPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateOfPurchase");
            ArrayList<LoopModel> loops = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int loopId = cursor.getInt(loopIdIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String loopPath = cursor.isNull(loopPathIndex) ? null : cursor.getString(loopPathIndex);
                String paymentType = cursor.isNull(paymentTypeIndex) ? null : cursor.getString(paymentTypeIndex);
                String measure = cursor.isNull(measureIndex) ? null : cursor.getString(measureIndex);
                String genre = cursor.isNull(genreIndex) ? null : cursor.getString(genreIndex);
                String genreColor = cursor.isNull(genreColorIndex) ? null : cursor.getString(genreColorIndex);
                String tempo = cursor.isNull(tempoIndex) ? null : cursor.getString(tempoIndex);
                int baseBpm = cursor.getInt(baseBpmIndex);
                int currentBpm = cursor.getInt(currentBpmIndex);
                // Starts true and becomes false only for a stored 0, which gives the same result
                // as the nonzero test in the LiveData reads.
                boolean useDefaultBpm = true;
                boolean isFavourite = cursor.getInt(isFavouriteIndex) != 0;
                boolean isBought = cursor.getInt(isBoughtIndex) != 0;
                boolean unlockedForSecondAd = cursor.getInt(unlockedForSecondAdIndex) != 0;
                long isFreeUntil = cursor.getLong(isFreeUntilIndex);
                String nameGivenByUser = cursor.isNull(nameGivenByUserIndex) ? null : cursor.getString(nameGivenByUserIndex);
                if (cursor.getInt(useDefaultBpmIndex) == 0) {
                    useDefaultBpm = false;
                }
                loops.add(new LoopModel(loopId, name, loopPath, paymentType, measure, genre, genreColor, tempo, baseBpm, currentBpm, isFavourite, isBought, unlockedForSecondAd, isFreeUntil, nameGivenByUser, useDefaultBpm, cursor.getFloat(ratingIndex), cursor.getLong(dateOfPurchaseIndex)));
            }
            return loops;
        } finally {
            cursor.close();
            // The one-shot query is done here, so the statement goes back to the pool right after
            // the cursor is closed.
            _statement.release();
        }
    }

    /**
     * Watches the loops whose ids are in loopIds, with no purchase filter; ids that match no row
     * simply add nothing.
     */
    @Override
    public LiveData<List<LoopModel>> getArrLoopsList(List<Integer> loopIds) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT * FROM loops WHERE loopId IN (");
        int _inputSize = loopIds.size();
        // Adds one placeholder per id: for [3, 7, 9] the SQL becomes "loopId IN (?,?,?)". With an
        // empty list no placeholder is added.
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        // The argument count equals the list size, since the rest of the SQL has no parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        // Ids are bound in list order starting at position 1. The ids are bound only once, so the
        // LiveData keeps this set even if the caller later changes its list.
        for (Integer _item : loopIds) {
            // A null id is bound as SQL NULL, which IN never matches, so it adds no row.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        // Watches only `loops`; the id set stays as bound, but rows that are added, removed or
        // changed within it are picked up on each re-run.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"loops"}, false, new Callable<List<LoopModel>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<LoopModel> call() throws Exception {
                String nameGivenByUser;
                boolean unlockedForSecondAd;
                boolean useDefaultBpm;
                Cursor cursor = DBUtil.query(LoopModelDao_Impl.this.__db, _statement, false, null);
                try {
                    int loopIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopId");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int loopPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopPath");
                    int paymentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentType");
                    int measureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
                    int genreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
                    int genreColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genreColor");
                    int tempoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                    int baseBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "baseBpm");
                    int currentBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentBpm");
                    int isFavouriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavourite");
                    int isBoughtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBought");
                    int unlockedForSecondAdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedForSecondAd");
                    int isFreeUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFreeUntil");
                    int nameGivenByUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nameGivenByUser");
                    int useDefaultBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useDefaultBpm");
                    int ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
                    int dateOfPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateOfPurchase");
                    ArrayList<LoopModel> loops = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int loopId = cursor.getInt(loopIdIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String loopPath = cursor.isNull(loopPathIndex) ? null : cursor.getString(loopPathIndex);
                        String paymentType = cursor.isNull(paymentTypeIndex) ? null : cursor.getString(paymentTypeIndex);
                        String measure = cursor.isNull(measureIndex) ? null : cursor.getString(measureIndex);
                        String genre = cursor.isNull(genreIndex) ? null : cursor.getString(genreIndex);
                        String genreColor = cursor.isNull(genreColorIndex) ? null : cursor.getString(genreColorIndex);
                        String tempo = cursor.isNull(tempoIndex) ? null : cursor.getString(tempoIndex);
                        int baseBpm = cursor.getInt(baseBpmIndex);
                        int currentBpm = cursor.getInt(currentBpmIndex);
                        boolean isFavourite = cursor.getInt(isFavouriteIndex) != 0;
                        boolean isBought = cursor.getInt(isBoughtIndex) != 0;
                        if (cursor.getInt(unlockedForSecondAdIndex) != 0) {
                            unlockedForSecondAd = true;
                        } else {
                            unlockedForSecondAd = false;
                        }
                        long isFreeUntil = cursor.getLong(isFreeUntilIndex);
                        if (cursor.isNull(nameGivenByUserIndex)) {
                            nameGivenByUser = null;
                        } else {
                            nameGivenByUser = cursor.getString(nameGivenByUserIndex);
                        }
                        if (cursor.getInt(useDefaultBpmIndex) != 0) {
                            useDefaultBpm = true;
                        } else {
                            useDefaultBpm = false;
                        }
                        loops.add(new LoopModel(loopId, name, loopPath, paymentType, measure, genre, genreColor, tempo, baseBpm, currentBpm, isFavourite, isBought, unlockedForSecondAd, isFreeUntil, nameGivenByUser, useDefaultBpm, cursor.getFloat(ratingIndex), cursor.getLong(dateOfPurchaseIndex)));
                    }
                    return loops;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Blocking read of the loop that `last_loop` points to; returns null when no pointer row
     * exists or it names a missing loop.
     */
    @Override
    public LoopModel getCurrentLoop() {
        // The subquery returns every currentLoopModelId in `last_loop`; if there are several, only
        // the first matching row read below is returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM loops WHERE loops.loopId IN (SELECT currentLoopModelId FROM last_loop)", 0);
        this.__db.assertNotSuspendingTransaction();
        // Stays null unless the cursor has at least one row.
        LoopModel _result = null;
        Cursor cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int loopIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int loopPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopPath");
            int paymentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentType");
            int measureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
            int genreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
            int genreColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genreColor");
            int tempoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
            int baseBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "baseBpm");
            int currentBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentBpm");
            int isFavouriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavourite");
            int isBoughtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBought");
            int unlockedForSecondAdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedForSecondAd");
            int isFreeUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFreeUntil");
            int nameGivenByUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nameGivenByUser");
            int useDefaultBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useDefaultBpm");
            int ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
            int dateOfPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateOfPurchase");
            // Only the first row is mapped; the flags use the same nonzero rule as the list
            // readers.
            if (cursor.moveToFirst()) {
                _result = new LoopModel(cursor.getInt(loopIdIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(loopPathIndex) ? null : cursor.getString(loopPathIndex), cursor.isNull(paymentTypeIndex) ? null : cursor.getString(paymentTypeIndex), cursor.isNull(measureIndex) ? null : cursor.getString(measureIndex), cursor.isNull(genreIndex) ? null : cursor.getString(genreIndex), cursor.isNull(genreColorIndex) ? null : cursor.getString(genreColorIndex), cursor.isNull(tempoIndex) ? null : cursor.getString(tempoIndex), cursor.getInt(baseBpmIndex), cursor.getInt(currentBpmIndex), cursor.getInt(isFavouriteIndex) != 0, cursor.getInt(isBoughtIndex) != 0, cursor.getInt(unlockedForSecondAdIndex) != 0, cursor.getLong(isFreeUntilIndex), cursor.isNull(nameGivenByUserIndex) ? null : cursor.getString(nameGivenByUserIndex), cursor.getInt(useDefaultBpmIndex) != 0, cursor.getFloat(ratingIndex), cursor.getLong(dateOfPurchaseIndex));
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Observable form of getCurrentLoop, re-run when either table changes.
     */
    @Override
    public LiveData<LoopModel> getLastLoopLd() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM loops WHERE loops.loopId IN (SELECT currentLoopModelId FROM last_loop)", 0);
        // Watches both tables: a new pointer in `last_loop` or an edit to the pointed-to loop in
        // `loops` each trigger a new query and a new value.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"loops", "last_loop"}, false, new Callable<LoopModel>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public LoopModel call() throws Exception {
                LoopModel _result = null;
                Cursor cursor = DBUtil.query(LoopModelDao_Impl.this.__db, _statement, false, null);
                try {
                    int loopIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopId");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int loopPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopPath");
                    int paymentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentType");
                    int measureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
                    int genreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
                    int genreColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genreColor");
                    int tempoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                    int baseBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "baseBpm");
                    int currentBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentBpm");
                    int isFavouriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavourite");
                    int isBoughtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBought");
                    int unlockedForSecondAdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedForSecondAd");
                    int isFreeUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFreeUntil");
                    int nameGivenByUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nameGivenByUser");
                    int useDefaultBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useDefaultBpm");
                    int ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
                    int dateOfPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateOfPurchase");
                    if (cursor.moveToFirst()) {
                        _result = new LoopModel(cursor.getInt(loopIdIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(loopPathIndex) ? null : cursor.getString(loopPathIndex), cursor.isNull(paymentTypeIndex) ? null : cursor.getString(paymentTypeIndex), cursor.isNull(measureIndex) ? null : cursor.getString(measureIndex), cursor.isNull(genreIndex) ? null : cursor.getString(genreIndex), cursor.isNull(genreColorIndex) ? null : cursor.getString(genreColorIndex), cursor.isNull(tempoIndex) ? null : cursor.getString(tempoIndex), cursor.getInt(baseBpmIndex), cursor.getInt(currentBpmIndex), cursor.getInt(isFavouriteIndex) != 0, cursor.getInt(isBoughtIndex) != 0, cursor.getInt(unlockedForSecondAdIndex) != 0, cursor.getLong(isFreeUntilIndex), cursor.isNull(nameGivenByUserIndex) ? null : cursor.getString(nameGivenByUserIndex), cursor.getInt(useDefaultBpmIndex) != 0, cursor.getFloat(ratingIndex), cursor.getLong(dateOfPurchaseIndex));
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Watches one loop by id; the LiveData emits null while no row with that id exists.
     */
    @Override
    public LiveData<LoopModel> getLoopWithId(int loopId) {
        // One parameter, bound once here; the id is fixed for the life of this LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM loops WHERE loopId=?", 1);
        // The int is widened to long for binding; SQLite compares it with the stored integer
        // loopId.
        _statement.bindLong(1, loopId);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"loops"}, false, new Callable<LoopModel>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public LoopModel call() throws Exception {
                LoopModel _result = null;
                Cursor cursor = DBUtil.query(LoopModelDao_Impl.this.__db, _statement, false, null);
                try {
                    int loopIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopId");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int loopPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "loopPath");
                    int paymentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentType");
                    int measureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measure");
                    int genreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
                    int genreColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genreColor");
                    int tempoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                    int baseBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "baseBpm");
                    int currentBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentBpm");
                    int isFavouriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavourite");
                    int isBoughtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBought");
                    int unlockedForSecondAdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unlockedForSecondAd");
                    int isFreeUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFreeUntil");
                    int nameGivenByUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nameGivenByUser");
                    int useDefaultBpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "useDefaultBpm");
                    int ratingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
                    int dateOfPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateOfPurchase");
                    if (cursor.moveToFirst()) {
                        _result = new LoopModel(cursor.getInt(loopIdIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(loopPathIndex) ? null : cursor.getString(loopPathIndex), cursor.isNull(paymentTypeIndex) ? null : cursor.getString(paymentTypeIndex), cursor.isNull(measureIndex) ? null : cursor.getString(measureIndex), cursor.isNull(genreIndex) ? null : cursor.getString(genreIndex), cursor.isNull(genreColorIndex) ? null : cursor.getString(genreColorIndex), cursor.isNull(tempoIndex) ? null : cursor.getString(tempoIndex), cursor.getInt(baseBpmIndex), cursor.getInt(currentBpmIndex), cursor.getInt(isFavouriteIndex) != 0, cursor.getInt(isBoughtIndex) != 0, cursor.getInt(unlockedForSecondAdIndex) != 0, cursor.getLong(isFreeUntilIndex), cursor.isNull(nameGivenByUserIndex) ? null : cursor.getString(nameGivenByUserIndex), cursor.getInt(useDefaultBpmIndex) != 0, cursor.getFloat(ratingIndex), cursor.getLong(dateOfPurchaseIndex));
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Returns each distinct measure among visible loops, sorted ascending, as one suspending
     * query.
     */
    @Override
    public Object getDistinctMeasures(Continuation<? super List<String>> continuation) {
        // Visibility here differs from getAllLoops: any paymentType other than 'SHOP' counts, and
        // so does NULL, because NULL IS NOT 'SHOP' is true. A NULL measure shows up as one null
        // entry.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT measure FROM loops WHERE isBought IS 1 OR paymentType IS NOT 'SHOP' ORDER BY measure", 0);
        // The false flag runs the query without a transaction; the CancellationSignal lets the
        // query stop if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                Cursor cursor = DBUtil.query(LoopModelDao_Impl.this.__db, _statement, false, null);
                try {
                    List<String> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is the single selected column; null is kept as a list entry,
                        // not skipped.
                        result.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return result;
                } finally {
                    cursor.close();
                    // A suspending query runs only once, so the statement is released right after
                    // its cursor is closed.
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns each distinct genre among visible loops, sorted ascending, using the same visibility
     * filter as getDistinctMeasures.
     */
    @Override
    public Object getDistinctGenre(Continuation<? super List<String>> continuation) {
        // DISTINCT folds loops that share a genre into one entry, so the list size is the number
        // of genres, not the number of loops.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT genre FROM loops WHERE isBought IS 1 OR paymentType IS NOT 'SHOP' ORDER BY genre", 0);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                Cursor cursor = DBUtil.query(LoopModelDao_Impl.this.__db, _statement, false, null);
                try {
                    List<String> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return result;
                } finally {
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns each distinct tempo among visible loops in descending order, using the same
     * visibility filter as the other distinct queries.
     */
    @Override
    public Object getDistinctTempos(Continuation<? super List<String>> continuation) {
        // SQLite sorts on the stored values; if tempos are stored as text, "90" comes before "120"
        // in descending order, because text is compared character by character.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tempo FROM loops WHERE isBought IS 1 OR paymentType IS NOT 'SHOP' ORDER BY tempo DESC", 0);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                Cursor cursor = DBUtil.query(LoopModelDao_Impl.this.__db, _statement, false, null);
                try {
                    List<String> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return result;
                } finally {
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Empty because every LoopModel field maps directly to an integer, real or text column, so no
     * type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
