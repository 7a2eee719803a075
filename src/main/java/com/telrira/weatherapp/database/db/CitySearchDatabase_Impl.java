/*
 * Runs the Room database for the single `City` table. `createOpenHelper` builds a `RoomOpenHelper`
 * whose delegate creates, drops and checks that table and forwards lifecycle events to any
 * registered callbacks. `onOpen` stores the connection and starts the invalidation tracker, which
 * watches `City`, so queries made through the DAO can notify their observers of changes.
 * `clearAllTables` empties the table and compacts the file. `getDao` lazily creates one
 * `CitySearchDao_Impl` and shares it for the life of this database object.
 */
package com.telrira.weatherapp.database.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telrira.weatherapp.database.dao.CitySearchDao;
import com.telrira.weatherapp.database.dao.CitySearchDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CitySearchDatabase_Impl extends CitySearchDatabase {
  // Volatile, so the unlocked read in `getDao` sees a fully built DAO once another thread has
  // published it.
  private volatile CitySearchDao _citySearchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The `1` is the schema version. When the stored version differs, Room migrates. With
    // destructive fallback it calls `dropAllTables` and then `createAllTables`.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The table is the one CitySearchDao_Impl reads and writes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `City` (`id` INTEGER NOT NULL, `model` TEXT, `weekModel` TEXT, `dayCell` INTEGER, `nightCell` INTEGER, `current` INTEGER NOT NULL, `locationImage` INTEGER, `timeStamp` INTEGER NOT NULL, `cCell` TEXT, `windSpeed` TEXT, `precipitation` TEXT, `humidity` TEXT, `visibile` TEXT, `sunRise` TEXT, `sunSet` TEXT, `cName` TEXT, `cCountryName` TEXT, `position` INTEGER NOT NULL, `imageName` TEXT, `weatherName` TEXT, `checkedItem` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash. On open, `RoomOpenHelper` compares it with the hashes
        // passed to its constructor, so a schema change without a version bump is detected.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d1a6f0c3b5e4d2a9c8b7e6f5a4d3c2b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `City`");
        // `mCallbacks` is null when no callbacks were added on the builder, which is why every
        // loop here is guarded.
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
        // The connection is kept before the tracker starts, because the tracker and later queries
        // run on this `_db`.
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
        // Called before any migration runs, so FTS triggers are dropped before tables change.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns. `notNull` is true only for `id`, `current`, `timeStamp`, `position`
        // and `checkedItem`, matching the CREATE statement. The primary key position is 1 for `id`
        // and 0 elsewhere. A change on either side without the other makes validation fail.
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(21);
        _columnsCity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("weekModel", new TableInfo.Column("weekModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("dayCell", new TableInfo.Column("dayCell", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("nightCell", new TableInfo.Column("nightCell", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("current", new TableInfo.Column("current", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("locationImage", new TableInfo.Column("locationImage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("cCell", new TableInfo.Column("cCell", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("windSpeed", new TableInfo.Column("windSpeed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("precipitation", new TableInfo.Column("precipitation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("humidity", new TableInfo.Column("humidity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("visibile", new TableInfo.Column("visibile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("sunRise", new TableInfo.Column("sunRise", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("sunSet", new TableInfo.Column("sunSet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("cName", new TableInfo.Column("cName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("cCountryName", new TableInfo.Column("cCountryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("imageName", new TableInfo.Column("imageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("weatherName", new TableInfo.Column("weatherName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCity.put("checkedItem", new TableInfo.Column("checkedItem", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("City", _columnsCity, _foreignKeysCity, _indicesCity);
        // This reads the real schema of the table on disk. If it differs from the expected one,
        // for example by a missing `sunSet` column or a different type, the result carries both
        // descriptions and opening the database fails.
        final TableInfo _existingCity = TableInfo.read(_db, "City");
        if (! _infoCity.equals(_existingCity)) {
          return new RoomOpenHelper.ValidationResult(false, "City(com.telrira.weatherapp.database.entitie.CityList).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7d1a6f0c3b5e4d2a9c8b7e6f5a4d3c2b", "c1f0e2d3b4a5968778695a4b3c2d1e0f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the builder decides which
    // `SupportSQLiteOpenHelper` implementation is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `City` is observed. The maps are empty because there are no FTS shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "City");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. `endTransaction` sits in `finally`, so a failed delete
      // is rolled back instead of leaving the transaction open.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `City`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL is checkpointed first. VACUUM then runs only when no outer transaction is still
      // open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CitySearchDao getDao() {
    // Double-checked locking: the common path has no lock. The second null check inside
    // `synchronized` stops two threads from each building a DAO.
    if (_citySearchDao != null) {
      return _citySearchDao;
    } else {
      synchronized(this) {
        if(_citySearchDao == null) {
          _citySearchDao = new CitySearchDao_Impl(this);
        }
        return _citySearchDao;
      }
    }
  }
}
