/*
 * Stores and reads page rows (url, title, date, favicon host) in a Collection table with two
 * selection flags and in a BrowseHistory table through Room, and can empty a WatchHistory table.
 * The constructor builds row binders and reusable SQL statements once; each suspend method then
 * wraps its work in a Callable passed to CoroutinesRoom.execute, and the write methods also open,
 * mark and close their own transaction. Reads bind a pooled RoomSQLiteQuery, walk the cursor and
 * build entities column by column. The paged lists and the two LiveData counts re-run their
 * queries whenever Room reports that their table changed, so writes made here reach them without
 * extra calls. Selection is a flag cycle: enableSelectMode, updateSelected per row, then
 * deleteSelectedCollections or disableSelectMode.
 */
package app.browser.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravonix.browser.module.search.repo.database.entity.BrowseHistoryEntity;
import com.bravonix.browser.module.search.repo.database.entity.CollectionEntity;
import com.bravonix.browser.module.search.repo.database.entity.WatchHistoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Dao for app browse related operations.
 */
public final class HistoryDaoImpl
        implements BrowseDao {
    /**
     * The single database that every adapter, shared statement and query in this class runs
     * against; the transactions opened in the methods below are begun and ended on it.
     */
    public final RoomDatabase database;
    /**
     * Writes CollectionEntity rows with the INSERT OR REPLACE statement built in the constructor;
     * only insertCollections uses it.
     */
    public final EntityInsertionAdapter<CollectionEntity> collectionInsertAdapter;
    /**
     * Writes BrowseHistoryEntity rows with INSERT OR REPLACE; only insertHistory uses it.
     */
    public final EntityInsertionAdapter<BrowseHistoryEntity> browseHistoryInsertAdapter;
    /**
     * Each SharedSQLiteStatement field compiles its SQL once and lends it out through acquire();
     * every method that acquires one releases it in a finally block, so the next call can reuse
     * the compiled statement instead of building another.
     */
    public final SharedSQLiteStatement deleteCollectionStatement;
    public final SharedSQLiteStatement updateSelectedStatement;
    public final SharedSQLiteStatement deleteSelectedStatement;
    public final SharedSQLiteStatement enableSelectModeStatement;
    public final SharedSQLiteStatement disableSelectModeStatement;
    public final SharedSQLiteStatement clearCollectionsStatement;
    public final SharedSQLiteStatement clearHistoryStatement;
    public final SharedSQLiteStatement clearWatchHistoryStatement;

    /**
     * Builds every binder and statement up front; none of them runs SQL until a method below
     * executes it.
     */
    public HistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        collectionInsertAdapter = new EntityInsertionAdapter<CollectionEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CollectionEntity value) {
                // SQLite parameter indexes start at 1 and follow the column order in createQuery;
                // a null text field goes in as SQL NULL because bindString does not accept null.
                if (value.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUrl());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                // date is read as a primitive long here, so it has no null branch and is always
                // bound as a number.
                statement.bindLong(3, value.getDate());
                if (value.getFaviconHost() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getFaviconHost());
                }
                // Booleans are stored as 1 or 0; the row readers below turn any non-zero value
                // back into true.
                statement.bindLong(5, value.isSelectMode() ? 1 : 0);
                statement.bindLong(6, value.isSelected() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // On a clash with a unique or primary key, OR REPLACE deletes the old row and
                // inserts this one, so re-inserting a row with an existing key overwrites it
                // instead of failing.
                return "INSERT OR REPLACE INTO `Collection` (`url`,`title`,`date`,`favicon_host`,`selectMode`,`isSelected`) VALUES (?,?,?,?,?,?)";
            }
        };
        browseHistoryInsertAdapter = new EntityInsertionAdapter<BrowseHistoryEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BrowseHistoryEntity value) {
                if (value.getBid() == null) {
                    statement.bindNull(1);
                } else {
                    // A non-null bid is unboxed to int and widened to long for binding; a null bid
                    // goes in as NULL.
                    statement.bindLong(1, value.getBid().intValue());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUrl());
                }
                if (value.getFaviconHost() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getFaviconHost());
                }
                // Unlike the Collection binder, date here is a nullable Long and may be written as
                // NULL.
                if (value.getDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getDate());
                }
            }

            @Override
            public String createQuery() {
                // The column order bid, title, url, favicon_host, date fixes the bind indexes 1 to
                // 5 used in bind above.
                return "INSERT OR REPLACE INTO `BrowseHistory` (`bid`,`title`,`url`,`favicon_host`,`date`) VALUES (?,?,?,?,?)";
            }
        };
        // The following adapters are created but never kept.
        new EntityInsertionAdapter<WatchHistoryEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WatchHistoryEntity value) {
                if (value.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUrl());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getCoverUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCoverUrl());
                }
                if (value.getSource() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getSource());
                }
                // Indexes 5 and 6 have no null branch; progress goes in as an integer and
                // progress_percent as a floating-point value.
                statement.bindLong(5, value.getProgress());
                statement.bindDouble(6, value.getProgressPercent());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `WatchHistory` (`url`,`title`,`cover_url`,`source`,`progress`,`progress_percent`) VALUES (?,?,?,?,?,?)";
            }
        };
        new EntityDeletionOrUpdateAdapter<CollectionEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CollectionEntity value) {
                if (value.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUrl());
                }
            }

            @Override
            public String createQuery() {
                // Only the url is bound, so a delete through this binder matches rows by url
                // alone, whatever the other fields hold.
                return "DELETE FROM `Collection` WHERE `url` = ?";
            }
        };
        new EntityDeletionOrUpdateAdapter<BrowseHistoryEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BrowseHistoryEntity value) {
                if (value.getBid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getBid().intValue());
                }
            }

            @Override
            public String createQuery() {
                // Matches by bid only; bid = NULL is never true in SQL, so a null bid deletes
                // nothing.
                return "DELETE FROM `BrowseHistory` WHERE `bid` = ?";
            }
        };
        new EntityDeletionOrUpdateAdapter<WatchHistoryEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WatchHistoryEntity value) {
                if (value.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUrl());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `WatchHistory` WHERE `url` = ?";
            }
        };
        new EntityDeletionOrUpdateAdapter<CollectionEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CollectionEntity value) {
                if (value.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUrl());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                statement.bindLong(3, value.getDate());
                if (value.getFaviconHost() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getFaviconHost());
                }
                statement.bindLong(5, value.isSelectMode() ? 1 : 0);
                statement.bindLong(6, value.isSelected() ? 1 : 0);
                // Index 7 feeds the WHERE clause with the same url bound at index 1, so the row is
                // found by its current url and this binder cannot move a row to a different url.
                if (value.getUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUrl());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT stops the statement and undoes its own changes on a constraint clash
                // instead of replacing the conflicting row.
                return "UPDATE OR ABORT `Collection` SET `url` = ?,`title` = ?,`date` = ?,`favicon_host` = ?,`selectMode` = ?,`isSelected` = ? WHERE `url` = ?";
            }
        };
        deleteCollectionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Its single url placeholder is bound in deleteCollection before each execution.
                return "DELETE FROM Collection WHERE url = ?";
            }
        };
        updateSelectedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the flag value and parameter 2 the url, matching the bind order
                // in updateSelected.
                return "UPDATE Collection SET isSelected = ? WHERE url = ?";
            }
        };
        deleteSelectedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches only the stored value 1, not any non-zero flag.
                return "DELETE FROM Collection WHERE isSelected = 1";
            }
        };
        enableSelectModeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Sets selectMode on every row and leaves isSelected unchanged, so flags set
                // earlier survive entering select mode.
                return "UPDATE Collection SET selectMode = 1";
            }
        };
        disableSelectModeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Resets both flags on every row in one statement, so leaving select mode also
                // drops the whole selection.
                return "UPDATE Collection SET selectMode = 0, isSelected = 0";
            }
        };
        // This statement and the two after it each empty a whole table and take no parameters, so
        // their callers execute them without binding anything.
        clearCollectionsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Collection";
            }
        };
        clearHistoryStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM BrowseHistory";
            }
        };
        clearWatchHistoryStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM WatchHistory";
            }
        };
    }

    @Override
    public Object queryCollections(String url, Continuation<? super List<CollectionEntity>> continuation) {
        // The query is taken from Room's pool here, on the calling thread, and released in the
        // callable's finally block, so it goes back to the pool after its one run.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Collection WHERE url = ?", 1);
        // A null url binds NULL, and url = NULL matches no row, so a null url yields an empty
        // list.
        if (url == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, url);
        }
        // false sends the callable to Room's query dispatcher as a plain read; the list comes back
        // to the suspended caller through continuation.
        return CoroutinesRoom.execute(database, false, new Callable<List<CollectionEntity>>() {
            @Override
            public List<CollectionEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<CollectionEntity> result;
                try {
                    // getColumnIndexOrThrow throws if SELECT * lacks the named column, so a schema
                    // without favicon_host, for example, fails here before any row is read.
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int faviconHostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favicon_host");
                    int selectModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectMode");
                    int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
                    // Sized to the row count; no matching rows give an empty list, never null.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String rowUrl = cursor.getString(urlIndex);
                        String title = cursor.getString(titleIndex);
                        long date = cursor.getLong(dateIndex);
                        String faviconHost = cursor.getString(faviconHostIndex);
                        // Any non-zero stored flag reads as true, so a stored 2 also becomes true.
                        boolean selectMode = cursor.getInt(selectModeIndex) != 0;
                        boolean isSelected = cursor.getInt(isSelectedIndex) != 0;
                        result.add(new CollectionEntity(rowUrl, title, date, faviconHost, selectMode, isSelected));
                    }
                } finally {
                    // Closes the cursor and returns the query to the pool even when a column
                    // lookup throws.
                    cursor.close();
                    query.release();
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object deleteSelectedCollections(Continuation<? super Integer> continuation) {
        // true sends the callable to Room's transaction dispatcher; the transaction itself is
        // opened by the explicit calls inside.
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The statement is acquired before the transaction begins and released after it
                // ends, in finally, so a failing delete still hands it back.
                SupportSQLiteStatement statement = deleteSelectedStatement.acquire();
                database.beginTransaction();
                Integer count;
                try {
                    // executeUpdateDelete returns the number of rows removed: three selected rows
                    // give 3, and no selected rows give 0.
                    count = statement.executeUpdateDelete();
                    // Without this mark, endTransaction rolls the delete back.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    deleteSelectedStatement.release(statement);
                }
                return count;
            }
        }, continuation);
    }

    @Override
    public Object insertHistory(BrowseHistoryEntity[] entities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // All entities go in within one transaction, so if one insert throws,
                    // endTransaction runs without the success mark and rolls back the rows already
                    // written in this call.
                    browseHistoryInsertAdapter.insert(entities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object enableSelectMode(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Same acquire, begin, mark, end, release order as deleteSelectedCollections; the
                // row count is discarded.
                SupportSQLiteStatement statement = enableSelectModeStatement.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    enableSelectModeStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteCollection(String url, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement statement = deleteCollectionStatement.acquire();
                // Binding happens before the transaction; a null url matches no row, so the call
                // still runs and returns 0.
                if (url == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, url);
                }
                database.beginTransaction();
                Integer count;
                try {
                    // Number of rows removed; 0 if no row has this url.
                    count = statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    deleteCollectionStatement.release(statement);
                }
                return count;
            }
        }, continuation);
    }

    @Override
    public DataSource.Factory<Integer, CollectionEntity> collectionsPagingSource() {
        // One query object is made when the factory is built and shared by every data source it
        // creates; LimitOffsetDataSource adds LIMIT and OFFSET for each page, newest date first,
        // with no stated order among equal dates.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Collection ORDER BY date DESC", 0);
        return new DataSource.Factory<Integer, CollectionEntity>() {
            @Override
            public LimitOffsetDataSource<CollectionEntity> create() {
                // The table name registers an invalidation observer, so a change to Collection
                // invalidates this source and the paging list asks the factory for a fresh one.
                return new LimitOffsetDataSource<CollectionEntity>(database, query, false, "Collection") {
                    @Override
                    public List<CollectionEntity> convertRows(Cursor cursor) {
                        int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                        int faviconHostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favicon_host");
                        int selectModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectMode");
                        int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
                        List<CollectionEntity> result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String url = cursor.getString(urlIndex);
                            String title = cursor.getString(titleIndex);
                            long date = cursor.getLong(dateIndex);
                            String faviconHost = cursor.getString(faviconHostIndex);
                            boolean selectMode = cursor.getInt(selectModeIndex) != 0;
                            boolean isSelected = cursor.getInt(isSelectedIndex) != 0;
                            result.add(new CollectionEntity(url, title, date, faviconHost, selectMode, isSelected));
                        }
                        return result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, BrowseHistoryEntity> historyPagingSource() {
        // Same factory pattern as collectionsPagingSource, over BrowseHistory and newest first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BrowseHistory ORDER BY date DESC", 0);
        return new DataSource.Factory<Integer, BrowseHistoryEntity>() {
            @Override
            public LimitOffsetDataSource<BrowseHistoryEntity> create() {
                return new LimitOffsetDataSource<BrowseHistoryEntity>(database, query, false, "BrowseHistory") {
                    @Override
                    public List<BrowseHistoryEntity> convertRows(Cursor cursor) {
                        int bidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bid");
                        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                        int faviconHostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favicon_host");
                        int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                        List<BrowseHistoryEntity> result = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // bid and date are checked with isNull because getInt and getLong
                            // cannot report NULL; without the check a stored NULL would come back
                            // as 0 instead of null.
                            boolean bidIsNull = cursor.isNull(bidIndex);
                            Long date = null;
                            Integer bid = bidIsNull ? null : Integer.valueOf(cursor.getInt(bidIndex));
                            String title = cursor.getString(titleIndex);
                            String url = cursor.getString(urlIndex);
                            String faviconHost = cursor.getString(faviconHostIndex);
                            if (!cursor.isNull(dateIndex)) {
                                date = cursor.getLong(dateIndex);
                            }
                            result.add(new BrowseHistoryEntity(bid, title, url, faviconHost, date));
                        }
                        return result;
                    }
                };
            }
        };
    }

    @Override
    public Object disableSelectMode(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = disableSelectModeStatement.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    disableSelectModeStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<Integer> observeSelectedCount() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Collection WHERE isSelected = 1", 0);
        // Room re-runs the callable whenever Collection changes while the LiveData is observed;
        // false makes each run a plain read.
        return database.getInvalidationTracker().createLiveData(new String[]{"Collection"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Yields null when no row comes back or the count is NULL, unlike
                    // observeCollectionCount, which falls back to 0; since COUNT(*) always returns
                    // one non-null row, in practice this is a number, 0 when nothing is selected.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }

            // The query lives as long as the LiveData's callable.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object clearWatchHistory(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Empties WatchHistory with the same acquire, transaction and release order as
                // clearHistory.
                SupportSQLiteStatement statement = clearWatchHistoryStatement.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    clearWatchHistoryStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object clearHistory(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Empties BrowseHistory; data sources made by historyPagingSource are invalidated
                // by this change.
                SupportSQLiteStatement statement = clearHistoryStatement.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    clearHistoryStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSelected(String url, int selected, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The flag is stored as given; deleteSelectedCollections and observeSelectedCount
                // match only 1, so a value such as 2 reads back as selected in row mapping yet is
                // neither counted nor deleted.
                SupportSQLiteStatement statement = updateSelectedStatement.acquire();
                statement.bindLong(1, selected);
                // A null url updates no row, since url = NULL never matches.
                if (url == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, url);
                }
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updateSelectedStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertCollections(CollectionEntity[] entities, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                database.beginTransaction();
                List<Long> ids;
                try {
                    // Returns one row id per entity in input order, and an empty list for an empty
                    // array; with OR REPLACE a clashing row is overwritten and the id is that of
                    // the row written.
                    ids = collectionInsertAdapter.insertAndReturnIdsList(entities);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return ids;
            }
        }, continuation);
    }

    @Override
    public Object clearCollections(Continuation<? super Unit> continuation) {
        // Paged Collection sources and both LiveData counts refresh after this, since all of them
        // watch the Collection table.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = clearCollectionsStatement.acquire();
                database.beginTransaction();
                try {
                    // Clears every row of Collection in one statement.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    clearCollectionsStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object countHistory(Continuation<? super Integer> continuation) {
        // The query is released in the callable's finally block, after its single run.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM BrowseHistory", 0);
        return CoroutinesRoom.execute(database, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // COUNT(*) always returns one row, so the 0 fallback applies only to a cursor
                    // that yields no row.
                    return cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<Integer> observeCollectionCount() {
        // Kept for the LiveData's lifetime, like the query in observeSelectedCount.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Collection", 0);
        // Re-runs on each Collection change while observed, returning 0 when no row comes back.
        return database.getInvalidationTracker().createLiveData(new String[]{"Collection"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    return cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }
}
