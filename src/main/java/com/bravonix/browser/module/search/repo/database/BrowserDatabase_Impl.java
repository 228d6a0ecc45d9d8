/*
 * Implements BrowserDatabase on Room's runtime. It creates the three tables on first open,
 * registers them with the invalidation tracker so queries on them can be observed, and hands out
 * one lazily built HistoryDaoImpl. Opening goes through createOpenHelper, whose RoomOpenHelper
 * delegate runs the CREATE statements for a new file, relays create and open events to the
 * registered callbacks and stores the opened database in mDatabase. Dropping, clearing and
 * tracking all share TABLES, so a new table must be added there as well as in createAllTables.
 */
package com.bravonix.browser.module.search.repo.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.browser.data.dao.BrowseDao;
import app.browser.data.dao.HistoryDaoImpl;

/**
 * The database's tables, the ones HistoryDaoImpl's SQL reads and writes.
 */
public final class BrowserDatabase_Impl extends BrowserDatabase {
    /**
     * Written into the master table on creation and given to RoomOpenHelper as both its identity
     * hash and its legacy hash.
     */
    private static final String IDENTITY_HASH = "4b6e2f0d9a3c4e1f8a7b6c5d4e3f2a1b";

    private static final String[] TABLES = {"BrowseHistory", "Collection", "WatchHistory"};

    private volatile BrowseDao _browseDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 must match the version declared in @Database on
        // BrowserDatabase.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BrowseHistory` (`bid` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `favicon_host` TEXT, `date` INTEGER)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BrowseHistory_favicon_host` ON `BrowseHistory` (`favicon_host`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Collection` (`url` TEXT NOT NULL, `title` TEXT NOT NULL, `date` INTEGER NOT NULL, `favicon_host` TEXT, `selectMode` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`url`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchHistory` (`url` TEXT NOT NULL, `title` TEXT, `cover_url` TEXT, `source` TEXT, `progress` INTEGER NOT NULL, `progress_percent` REAL NOT NULL, PRIMARY KEY(`url`))");
                // The master table and its hash row are created in the same pass as the entity
                // tables.
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                for (String table : TABLES) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the tracker is set up before the callbacks run. This
                // way a callback's onOpen already sees a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Every check passes, so an existing file is opened without comparing its columns
                // to the entities.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so only the three tables in TABLES are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint writes the write-ahead log back into the database file before it
            // is compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // A caller's own transaction may still be open, in which case endTransaction leaves
            // the database inside it. VACUUM, which SQLite refuses inside a transaction, is then
            // skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return Collections.emptyMap();
    }

    @Override
    public BrowseDao browseDao() {
        // This is double-checked locking. The volatile read skips the lock once the DAO exists,
        // and the second check under the lock stops two threads from building two instances.
        if (_browseDao != null) {
            return _browseDao;
        }
        synchronized (this) {
            if (_browseDao == null) {
                _browseDao = new HistoryDaoImpl(this);
            }
            return _browseDao;
        }
    }
}
