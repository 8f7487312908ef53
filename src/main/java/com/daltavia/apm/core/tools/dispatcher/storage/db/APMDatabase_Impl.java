/*
 * Room database implementation for the apm storage. It declares the schema of fourteen data
 * tables, opens the database through the configured SQLite helper, checks the local_data layout,
 * and hands out one lazily built DAO per kind. createOpenHelper wires a RoomOpenHelper delegate
 * whose callbacks create, drop and validate tables and forward lifecycle events to registered
 * callbacks. createInvalidationTracker names the tables whose changes observers can follow, and
 * clearAllTables empties them all. Each DAO getter creates its instance on first use under the
 * database's lock and caches it in a volatile field, so every caller shares that instance.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.DBDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.DBDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.StartupDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.StartupDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.Startup2Dao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.Startup2Dao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.RenderDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.RenderDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.EventDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.EventDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.InflateDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.InflateDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.ActionDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.ActionDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.FpsDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.FpsDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.OkHttpDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.OkHttpDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.OkHttp2Dao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.OkHttp2Dao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.OkHttp3Dao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.OkHttp3Dao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.BlockDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.BlockDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.FunctionDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.FunctionDao_Impl;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.LocalDataDao;
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.LocalDataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class APMDatabase_Impl extends APMDatabase {
  // These DAO caches stay null until their getter first runs. They are volatile so that a DAO
  // built under the lock by one thread is seen fully built by other threads reading outside the
  // lock.
  private volatile DBDao _dBDao;

  private volatile StartupDao _startupDao;

  private volatile Startup2Dao _startup2Dao;

  private volatile RenderDao _renderDao;

  private volatile EventDao _eventDao;

  private volatile InflateDao _inflateDao;

  private volatile ActionDao _actionDao;

  private volatile FpsDao _fpsDao;

  private volatile OkHttpDao _okHttpDao;

  private volatile OkHttp2Dao _okHttp2Dao;

  private volatile OkHttp3Dao _okHttp3Dao;

  private volatile BlockDao _blockDao;

  private volatile FunctionDao _functionDao;

  private volatile LocalDataDao _localDataDao;

  // Builds the open helper through which every DAO reaches SQLite. The callback below decides what
  // happens when the file is created, upgraded or opened.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 7: a database file at an older version goes through migration, or where
    // allowed through dropAllTables and createAllTables, before use. The two strings after the
    // delegate are identity hashes compared against room_master_table; the first is the one
    // createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement harmless on a file that already has the table. Every
        // table has an autoincrement id and a NOT NULL recordTime, while optional text such as
        // stack traces and exJson is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `fps` INTEGER NOT NULL, `duration` REAL NOT NULL, `stackInfo` TEXT, `currentActivityName` TEXT, `currentFragmentName` TEXT, `exJson` TEXT)");
        // The okhttp tables keep the response code in a column named requestCode, which is where
        // the mappers read it from.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `okhttp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `url` TEXT, `requestSize` INTEGER NOT NULL, `responseSize` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `costTime` INTEGER NOT NULL, `requestCode` INTEGER NOT NULL, `exJson` TEXT)");
        // ipList is NOT NULL, and the mappers always write an array string for it, [] for a null
        // list. hostName is NOT NULL too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `okhttp2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `url` TEXT, `requestSize` INTEGER NOT NULL, `responseSize` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `costTime` INTEGER NOT NULL, `requestCode` INTEGER NOT NULL, `method` TEXT, `hostName` TEXT NOT NULL, `ipList` TEXT NOT NULL, `dnsCost` INTEGER NOT NULL, `tcpCost` INTEGER NOT NULL, `tlsCost` INTEGER NOT NULL, `firstPackageCost` INTEGER NOT NULL, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `okhttp3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `url` TEXT, `method` TEXT, `requestSize` INTEGER NOT NULL, `responseSize` INTEGER NOT NULL, `requestCode` INTEGER NOT NULL, `hostName` TEXT NOT NULL, `ipList` TEXT NOT NULL, `startAt` INTEGER NOT NULL, `dnsStartAt` INTEGER NOT NULL, `dnsEndAt` INTEGER NOT NULL, `tcpStartAt` INTEGER NOT NULL, `tcpEndAt` INTEGER NOT NULL, `tlsStartAt` INTEGER NOT NULL, `tlsEndAt` INTEGER NOT NULL, `firstPackageStartAt` INTEGER NOT NULL, `firstPackageEndAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `exJson` TEXT)");
        // Besides the fields BlockMapper carries, block has reason, anrInfo, msgId, checkTimes and
        // checkInterval. checkTimes and checkInterval are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `block` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `blockCost` INTEGER NOT NULL, `stackInfo` TEXT, `currentActivityName` TEXT, `currentFragmentName` TEXT, `exJson` TEXT, `reason` TEXT, `anrInfo` TEXT, `msgId` TEXT, `checkTimes` INTEGER NOT NULL, `checkInterval` INTEGER NOT NULL)");
        // entryMap here, and functionMap in startup2, hold Gson JSON text; startType is an
        // integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `startup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `startAt` INTEGER NOT NULL, `costTime` INTEGER NOT NULL, `startType` INTEGER NOT NULL, `entryMap` TEXT, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `startup2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `startType` INTEGER NOT NULL, `functionMap` TEXT, `firstShownActivity` TEXT, `applicationStartAt` INTEGER NOT NULL, `applicationOnCreateStartAt` INTEGER NOT NULL, `applicationOnCreateEndAt` INTEGER NOT NULL, `applicationEndAt` INTEGER NOT NULL, `launchActivityStartAt` INTEGER NOT NULL, `launchActivityRenderStartAt` INTEGER NOT NULL, `firstScreenAt` INTEGER NOT NULL, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `render` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `activityName` TEXT, `loadCost` INTEGER NOT NULL, `renderCost` INTEGER NOT NULL, `isFirstRender` INTEGER NOT NULL, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inflate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `pageName` TEXT, `pageType` TEXT, `inflateCost` INTEGER NOT NULL, `isFirstInflate` INTEGER NOT NULL, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `actionType` TEXT, `actionName` TEXT, `actionValue` TEXT, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `function` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `clsName` TEXT, `funcName` TEXT, `cost` INTEGER NOT NULL)");
        // costTime is REAL here, unlike the INTEGER costs elsewhere, so fractional times survive.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `db` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `dbName` TEXT, `version` INTEGER NOT NULL, `tableName` TEXT, `sql` TEXT, `parameters` TEXT, `costTime` REAL NOT NULL, `resultCount` INTEGER NOT NULL, `stackInfo` TEXT, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `event` TEXT, `exJson` TEXT)");
        // local_data is the table StorageManager writes, one row per record, with every column NOT
        // NULL. properties holds the record as Gson JSON, and status tells idle rows from rows
        // being uploaded.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` INTEGER NOT NULL, `upload_times` INTEGER NOT NULL, `record_time` INTEGER NOT NULL, `type` TEXT NOT NULL, `uuid` TEXT NOT NULL, `instance_id` TEXT NOT NULL, `process` TEXT NOT NULL, `properties` TEXT NOT NULL)");
        // Room's bookkeeping table: one row keyed 42 holds the schema identity hash. It is written
        // with INSERT OR REPLACE, so rerunning never adds a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '71d2e8f2d20aaa7ab5ea3cbce05cf6b3')");
      }

      // Runs when Room recreates the database instead of migrating it. All fourteen data tables
      // are dropped while room_master_table stays, and then each callback hears
      // onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `fps`");
        _db.execSQL("DROP TABLE IF EXISTS `okhttp`");
        _db.execSQL("DROP TABLE IF EXISTS `okhttp2`");
        _db.execSQL("DROP TABLE IF EXISTS `okhttp3`");
        _db.execSQL("DROP TABLE IF EXISTS `block`");
        _db.execSQL("DROP TABLE IF EXISTS `startup`");
        _db.execSQL("DROP TABLE IF EXISTS `startup2`");
        _db.execSQL("DROP TABLE IF EXISTS `render`");
        _db.execSQL("DROP TABLE IF EXISTS `inflate`");
        _db.execSQL("DROP TABLE IF EXISTS `action`");
        _db.execSQL("DROP TABLE IF EXISTS `function`");
        _db.execSQL("DROP TABLE IF EXISTS `db`");
        _db.execSQL("DROP TABLE IF EXISTS `event`");
        _db.execSQL("DROP TABLE IF EXISTS `local_data`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Tables already exist when this runs, since Room calls createAllTables first. This method
      // only forwards the event to callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase and the invalidation tracker are set before callbacks run, so a callback that
      // queries or observes in onOpen finds the database ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops any full-text-search sync triggers before a migration; this schema declares no FTS
      // tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Only local_data's layout is compared; the other thirteen tables are not checked here, so
      // this passes as long as local_data matches. Example: if local_data lacked its process
      // column, the comparison would fail and the message would list the expected and the found
      // layout.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLocalData = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments are the name, SQL type, not-null flag, position in the primary key
        // (1 for id, 0 for the rest), default value, and the fact that the column came from the
        // entity.
        _columnsLocalData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalData.put("upload_times", new TableInfo.Column("upload_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalData.put("record_time", new TableInfo.Column("record_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalData.put("instance_id", new TableInfo.Column("instance_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalData.put("process", new TableInfo.Column("process", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalData.put("properties", new TableInfo.Column("properties", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalData = new TableInfo("local_data", _columnsLocalData, _foreignKeysLocalData, _indicesLocalData);
        // Reads the live layout of local_data from the open file for comparison.
        final TableInfo _existingLocalData = TableInfo.read(_db, "local_data");
        if (! _infoLocalData.equals(_existingLocalData)) {
          return new RoomOpenHelper.ValidationResult(false, "local_data(com.daltavia.apm.core.tools.dispatcher.storage.entity.LocalDataEntity).\n"
                  + " Expected:\n" + _infoLocalData + "\n"
                  + " Found:\n" + _existingLocalData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "71d2e8f2d20aaa7ab5ea3cbce05cf6b3", "276bea88d9426cf15e9957dffa7eaf5a");
    // Opens the file named in the builder's configuration, with the callback above handling
    // create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite helper implementation is whatever
    // the builder was given.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists all fourteen data tables, so observers can be notified when any of them changes. There
  // are no shadow tables or views in this schema.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fps","okhttp","okhttp2","okhttp3","block","startup","startup2","render","inflate","action","function","db","event","local_data");
  }

  // Deletes every row but keeps the tables and room_master_table, so the schema and its identity
  // hash survive.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All fourteen deletes run in one transaction, so either every table is emptied or, if a
      // delete throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fps`");
      _db.execSQL("DELETE FROM `okhttp`");
      _db.execSQL("DELETE FROM `okhttp2`");
      _db.execSQL("DELETE FROM `okhttp3`");
      _db.execSQL("DELETE FROM `block`");
      _db.execSQL("DELETE FROM `startup`");
      _db.execSQL("DELETE FROM `startup2`");
      _db.execSQL("DELETE FROM `render`");
      _db.execSQL("DELETE FROM `inflate`");
      _db.execSQL("DELETE FROM `action`");
      _db.execSQL("DELETE FROM `function`");
      _db.execSQL("DELETE FROM `db`");
      _db.execSQL("DELETE FROM `event`");
      _db.execSQL("DELETE FROM `local_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction ends, even when a delete failed. The checkpoint
      // pushes the write-ahead log into the main file so that freed pages can be reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked creation: the unlocked read returns a cached DAO cheaply, and on a miss the
  // check repeats under the lock, so two threads racing on first use still share one instance.
  // Example: thread A finds null, locks and creates the DAO; thread B, blocked on the lock, then
  // sees the field set and returns A's instance.
  @Override
  public DBDao dbDao() {
    if (_dBDao != null) {
      return _dBDao;
    } else {
      synchronized(this) {
        if(_dBDao == null) {
          _dBDao = new DBDao_Impl(this);
        }
        return _dBDao;
      }
    }
  }

  // Same pattern as dbDao, locking on the database object, so all getters share one lock.
  @Override
  public StartupDao startupDao() {
    if (_startupDao != null) {
      return _startupDao;
    } else {
      synchronized(this) {
        if(_startupDao == null) {
          _startupDao = new StartupDao_Impl(this);
        }
        return _startupDao;
      }
    }
  }

  @Override
  public Startup2Dao startupDao2() {
    if (_startup2Dao != null) {
      return _startup2Dao;
    } else {
      synchronized(this) {
        if(_startup2Dao == null) {
          _startup2Dao = new Startup2Dao_Impl(this);
        }
        return _startup2Dao;
      }
    }
  }

  @Override
  public RenderDao renderDao() {
    if (_renderDao != null) {
      return _renderDao;
    } else {
      synchronized(this) {
        if(_renderDao == null) {
          _renderDao = new RenderDao_Impl(this);
        }
        return _renderDao;
      }
    }
  }

  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public InflateDao inflateDao() {
    if (_inflateDao != null) {
      return _inflateDao;
    } else {
      synchronized(this) {
        if(_inflateDao == null) {
          _inflateDao = new InflateDao_Impl(this);
        }
        return _inflateDao;
      }
    }
  }

  @Override
  public ActionDao actionDao() {
    if (_actionDao != null) {
      return _actionDao;
    } else {
      synchronized(this) {
        if(_actionDao == null) {
          _actionDao = new ActionDao_Impl(this);
        }
        return _actionDao;
      }
    }
  }

  @Override
  public FpsDao fpsDao() {
    if (_fpsDao != null) {
      return _fpsDao;
    } else {
      synchronized(this) {
        if(_fpsDao == null) {
          _fpsDao = new FpsDao_Impl(this);
        }
        return _fpsDao;
      }
    }
  }

  @Override
  public OkHttpDao okHttpDao() {
    if (_okHttpDao != null) {
      return _okHttpDao;
    } else {
      synchronized(this) {
        if(_okHttpDao == null) {
          _okHttpDao = new OkHttpDao_Impl(this);
        }
        return _okHttpDao;
      }
    }
  }

  @Override
  public OkHttp2Dao okHttp2Dao() {
    if (_okHttp2Dao != null) {
      return _okHttp2Dao;
    } else {
      synchronized(this) {
        if(_okHttp2Dao == null) {
          _okHttp2Dao = new OkHttp2Dao_Impl(this);
        }
        return _okHttp2Dao;
      }
    }
  }

  @Override
  public OkHttp3Dao okHttp3Dao() {
    if (_okHttp3Dao != null) {
      return _okHttp3Dao;
    } else {
      synchronized(this) {
        if(_okHttp3Dao == null) {
          _okHttp3Dao = new OkHttp3Dao_Impl(this);
        }
        return _okHttp3Dao;
      }
    }
  }

  @Override
  public BlockDao blockDao() {
    if (_blockDao != null) {
      return _blockDao;
    } else {
      synchronized(this) {
        if(_blockDao == null) {
          _blockDao = new BlockDao_Impl(this);
        }
        return _blockDao;
      }
    }
  }

  @Override
  public FunctionDao functionData() {
    if (_functionDao != null) {
      return _functionDao;
    } else {
      synchronized(this) {
        if(_functionDao == null) {
          _functionDao = new FunctionDao_Impl(this);
        }
        return _functionDao;
      }
    }
  }

  // StorageManager reaches local_data through this getter for its inserts, status queries, updates
  // and deletes.
  @Override
  public LocalDataDao localDataDao() {
    if (_localDataDao != null) {
      return _localDataDao;
    } else {
      synchronized(this) {
        if(_localDataDao == null) {
          _localDataDao = new LocalDataDao_Impl(this);
        }
        return _localDataDao;
      }
    }
  }
}
