/*
 * Declares and manages the twelve tables of performance records behind APMDatabase, and hands out
 * one lazily built DAO object per accessor. Room calls createOpenHelper when the database starts
 * up. The RoomOpenHelper built there creates the tables for a new file, runs migrations when the
 * stored version is not 4, checks the resulting schema in onValidateSchema, and then runs onOpen.
 * The same twelve table names are listed in five places: creation, drop, validation, the
 * invalidation tracker and clearAllTables, so any schema change must touch all five. Each DAO is
 * created with this database object and cached in a volatile field.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.ActionDao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.ActionDao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.BlockDao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.BlockDao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.DBDao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.DBDao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.FpsDao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.FpsDao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.FunctionDao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.FunctionDao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.InflateDao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.InflateDao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.OkHttp2Dao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.OkHttp2Dao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.OkHttp3Dao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.OkHttp3Dao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.OkHttpDao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.OkHttpDao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.RenderDao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.RenderDao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.Startup2Dao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.Startup2Dao_Impl;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.StartupDao;
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.StartupDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete APMDatabase whose abstract DAO accessors are filled in below; the suppressed warnings
 * cover the raw Room callback and helper APIs used throughout.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class APMDatabase_Impl extends APMDatabase {
  // Volatile is required by the double-checked locking in fpsDao(): a thread that sees a non-null
  // value without taking the lock must also see a fully constructed object. The same holds for
  // every DAO field below.
  private volatile FpsDao _fpsDao;

  private volatile OkHttpDao _okHttpDao;

  private volatile OkHttp2Dao _okHttp2Dao;

  private volatile OkHttp3Dao _okHttp3Dao;

  private volatile BlockDao _blockDao;

  private volatile StartupDao _startupDao;

  // Filled by startupDao2(), not startupDao(), which keeps its own separate _startupDao instance.
  private volatile Startup2Dao _startup2Dao;

  private volatile RenderDao _renderDao;

  private volatile InflateDao _inflateDao;

  private volatile ActionDao _actionDao;

  // Filled by functionData(); the accessor's name does not follow the xxxDao pattern the other
  // fields use.
  private volatile FunctionDao _functionDao;

  // Filled by dbDao(); the field's capital B follows the DBDao type name.
  private volatile DBDao _dBDao;

  // Builds the SQLite open helper that Room uses for every connection; all schema work happens in
  // the delegate callbacks declared inside, which run when a connection is first opened, not when
  // this method returns.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to Delegate is the schema version; when a file on disk has a different version,
    // Room looks for migrations and, if destructive fallback is configured, calls dropAllTables
    // followed by createAllTables instead.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs only for a new database or after a destructive migration. The IF NOT EXISTS clauses
      // make a repeated call harmless, but they also mean an existing table with an outdated shape
      // is left unchanged here and is only caught by onValidateSchema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every NOT NULL column here must appear with notNull true in the fps block of
        // onValidateSchema, and every nullable column with false; a mismatch makes every open fail
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `fps` INTEGER NOT NULL, `duration` REAL NOT NULL, `stackInfo` TEXT, `currentActivityName` TEXT, `currentFragmentName` TEXT, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `okhttp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `url` TEXT, `requestSize` INTEGER NOT NULL, `responseSize` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `costTime` INTEGER NOT NULL, `requestCode` INTEGER NOT NULL, `exJson` TEXT)");
        // Keeps per-phase costs (dnsCost, tcpCost, tlsCost, firstPackageCost) as single numbers,
        // and hostName and ipList are NOT NULL, unlike url and method.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `okhttp2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `url` TEXT, `requestSize` INTEGER NOT NULL, `responseSize` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `costTime` INTEGER NOT NULL, `requestCode` INTEGER NOT NULL, `method` TEXT, `hostName` TEXT NOT NULL, `ipList` TEXT NOT NULL, `dnsCost` INTEGER NOT NULL, `tcpCost` INTEGER NOT NULL, `tlsCost` INTEGER NOT NULL, `firstPackageCost` INTEGER NOT NULL, `exJson` TEXT)");
        // Unlike okhttp2, stores start and end timestamps for each connection phase instead of
        // costs, and has no startTime or costTime columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `okhttp3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `url` TEXT, `method` TEXT, `requestSize` INTEGER NOT NULL, `responseSize` INTEGER NOT NULL, `requestCode` INTEGER NOT NULL, `hostName` TEXT NOT NULL, `ipList` TEXT NOT NULL, `startAt` INTEGER NOT NULL, `dnsStartAt` INTEGER NOT NULL, `dnsEndAt` INTEGER NOT NULL, `tcpStartAt` INTEGER NOT NULL, `tcpEndAt` INTEGER NOT NULL, `tlsStartAt` INTEGER NOT NULL, `tlsEndAt` INTEGER NOT NULL, `firstPackageStartAt` INTEGER NOT NULL, `firstPackageEndAt` INTEGER NOT NULL, `endAt` INTEGER NOT NULL, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `block` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `blockCost` INTEGER NOT NULL, `stackInfo` TEXT, `currentActivityName` TEXT, `currentFragmentName` TEXT, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `startup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `startAt` INTEGER NOT NULL, `costTime` INTEGER NOT NULL, `startType` INTEGER NOT NULL, `entryMap` TEXT, `exJson` TEXT)");
        // Stores a series of application and launch timestamps plus a functionMap text column;
        // only functionMap, firstShownActivity and exJson accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `startup2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `startType` INTEGER NOT NULL, `functionMap` TEXT, `firstShownActivity` TEXT, `applicationStartAt` INTEGER NOT NULL, `applicationOnCreateStartAt` INTEGER NOT NULL, `applicationOnCreateEndAt` INTEGER NOT NULL, `applicationEndAt` INTEGER NOT NULL, `launchActivityStartAt` INTEGER NOT NULL, `launchActivityRenderStartAt` INTEGER NOT NULL, `firstScreenAt` INTEGER NOT NULL, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `render` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `activityName` TEXT, `loadCost` INTEGER NOT NULL, `renderCost` INTEGER NOT NULL, `isFirstRender` INTEGER NOT NULL, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inflate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `pageName` TEXT, `pageType` TEXT, `inflateCost` INTEGER NOT NULL, `isFirstInflate` INTEGER NOT NULL, `exJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `actionType` TEXT, `actionName` TEXT, `actionValue` TEXT, `exJson` TEXT)");
        // The function table is the one table without an exJson column, so code that writes exJson
        // generically across tables cannot target it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `function` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `clsName` TEXT, `funcName` TEXT, `cost` INTEGER NOT NULL)");
        // costTime is REAL here but INTEGER in okhttp, okhttp2 and startup; the validation block
        // for db must keep REAL to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `db` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `dbName` TEXT, `version` INTEGER NOT NULL, `tableName` TEXT, `sql` TEXT, `parameters` TEXT, `costTime` REAL NOT NULL, `resultCount` INTEGER NOT NULL, `stackInfo` TEXT, `exJson` TEXT)");
        // Room's bookkeeping table holds the schema identity hash. It is created but never dropped
        // by dropAllTables, so its row survives a destructive migration and is refreshed by the
        // insert below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row, keyed by id 42, so running createAllTables
        // again overwrites the hash instead of adding a second row. The quoted hash must be
        // identical to the first hash argument passed to RoomOpenHelper after the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '527b9db4587d5a0d61d700bdba5b9dc9')");
      }

      // Used on the destructive path: it drops all twelve data tables, and createAllTables is
      // expected to run next. All stored records are lost.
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
        // mCallbacks is the RoomDatabase list of callbacks added through the builder and may be
        // null when none were added. The loop caches the size and indexes by position instead of
        // creating an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables have been created for a new database file; it only forwards to user
      // callbacks, because the table creation has already happened in createAllTables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open after creation, migration and validation. The order matters: mDatabase
      // is set and invalidation tracking is prepared before user onOpen callbacks run, so a
      // callback that queries or observes tables works against a ready database.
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

      // Before any migration step, drops the FTS content-sync triggers that Room manages, so
      // migrations do not fire them. This schema declares no FTS tables, so there is normally
      // nothing to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because no FTS tables or views need to be recreated after migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the live schema after a migration. For each table in turn it builds the expected
      // TableInfo, reads the actual one from the database and compares the two; it returns at the
      // first mismatch, so a failure names only the earliest broken table, in the order fps,
      // okhttp, okhttp2, okhttp3, block, startup, startup2, render, inflate, action, function, db.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type affinity, notNull, primary key position (1 only for id,
        // 0 for all others), default value (null, so none) and origin. The map's initial capacity
        // equals the column count, 8 for fps.
        final HashMap<String, TableInfo.Column> _columnsFps = new HashMap<String, TableInfo.Column>(8);
        _columnsFps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFps.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFps.put("fps", new TableInfo.Column("fps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFps.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFps.put("stackInfo", new TableInfo.Column("stackInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFps.put("currentActivityName", new TableInfo.Column("currentActivityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFps.put("currentFragmentName", new TableInfo.Column("currentFragmentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFps.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared for any table, so the expected sets are empty.
        // Adding an index to a table means adding it both here and in createAllTables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFps = new TableInfo("fps", _columnsFps, _foreignKeysFps, _indicesFps);
        final TableInfo _existingFps = TableInfo.read(_db, "fps");
        // Columns are keyed by name in a HashMap, so the column order in a CREATE statement does
        // not matter; only names, affinities, nullability and primary key positions are compared.
        if (! _infoFps.equals(_existingFps)) {
          // The message names the table and its entity class, then prints the expected and the
          // found structure; RoomOpenHelper turns an invalid result into an exception, so the
          // database does not open.
          return new RoomOpenHelper.ValidationResult(false, "fps(com.daltavia.apm.apmtools.dispatcher.storage.entity.FpsEntity).\n"
                  + " Expected:\n" + _infoFps + "\n"
                  + " Found:\n" + _existingFps);
        }
        // Nine entries, matching the nine columns of okhttp in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsOkhttp = new HashMap<String, TableInfo.Column>(9);
        _columnsOkhttp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp.put("requestSize", new TableInfo.Column("requestSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp.put("responseSize", new TableInfo.Column("responseSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp.put("costTime", new TableInfo.Column("costTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp.put("requestCode", new TableInfo.Column("requestCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOkhttp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOkhttp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOkhttp = new TableInfo("okhttp", _columnsOkhttp, _foreignKeysOkhttp, _indicesOkhttp);
        final TableInfo _existingOkhttp = TableInfo.read(_db, "okhttp");
        if (! _infoOkhttp.equals(_existingOkhttp)) {
          return new RoomOpenHelper.ValidationResult(false, "okhttp(com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity).\n"
                  + " Expected:\n" + _infoOkhttp + "\n"
                  + " Found:\n" + _existingOkhttp);
        }
        // Sixteen entries. hostName and ipList are the only TEXT columns marked notNull true,
        // mirroring their NOT NULL in the create statement.
        final HashMap<String, TableInfo.Column> _columnsOkhttp2 = new HashMap<String, TableInfo.Column>(16);
        _columnsOkhttp2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("requestSize", new TableInfo.Column("requestSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("responseSize", new TableInfo.Column("responseSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("costTime", new TableInfo.Column("costTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("requestCode", new TableInfo.Column("requestCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("method", new TableInfo.Column("method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("hostName", new TableInfo.Column("hostName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("ipList", new TableInfo.Column("ipList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("dnsCost", new TableInfo.Column("dnsCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("tcpCost", new TableInfo.Column("tcpCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("tlsCost", new TableInfo.Column("tlsCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("firstPackageCost", new TableInfo.Column("firstPackageCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp2.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOkhttp2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOkhttp2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOkhttp2 = new TableInfo("okhttp2", _columnsOkhttp2, _foreignKeysOkhttp2, _indicesOkhttp2);
        final TableInfo _existingOkhttp2 = TableInfo.read(_db, "okhttp2");
        if (! _infoOkhttp2.equals(_existingOkhttp2)) {
          return new RoomOpenHelper.ValidationResult(false, "okhttp2(com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity2).\n"
                  + " Expected:\n" + _infoOkhttp2 + "\n"
                  + " Found:\n" + _existingOkhttp2);
        }
        // Twenty entries, the widest table; each of the eleven timestamp columns from startAt to
        // endAt is an INTEGER marked notNull.
        final HashMap<String, TableInfo.Column> _columnsOkhttp3 = new HashMap<String, TableInfo.Column>(20);
        _columnsOkhttp3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("method", new TableInfo.Column("method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("requestSize", new TableInfo.Column("requestSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("responseSize", new TableInfo.Column("responseSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("requestCode", new TableInfo.Column("requestCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("hostName", new TableInfo.Column("hostName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("ipList", new TableInfo.Column("ipList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("dnsStartAt", new TableInfo.Column("dnsStartAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("dnsEndAt", new TableInfo.Column("dnsEndAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("tcpStartAt", new TableInfo.Column("tcpStartAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("tcpEndAt", new TableInfo.Column("tcpEndAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("tlsStartAt", new TableInfo.Column("tlsStartAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("tlsEndAt", new TableInfo.Column("tlsEndAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("firstPackageStartAt", new TableInfo.Column("firstPackageStartAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("firstPackageEndAt", new TableInfo.Column("firstPackageEndAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("endAt", new TableInfo.Column("endAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOkhttp3.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOkhttp3 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOkhttp3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOkhttp3 = new TableInfo("okhttp3", _columnsOkhttp3, _foreignKeysOkhttp3, _indicesOkhttp3);
        final TableInfo _existingOkhttp3 = TableInfo.read(_db, "okhttp3");
        if (! _infoOkhttp3.equals(_existingOkhttp3)) {
          return new RoomOpenHelper.ValidationResult(false, "okhttp3(com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity3).\n"
                  + " Expected:\n" + _infoOkhttp3 + "\n"
                  + " Found:\n" + _existingOkhttp3);
        }
        // Seven entries; same shape as fps except that blockCost takes the place of fps and
        // duration.
        final HashMap<String, TableInfo.Column> _columnsBlock = new HashMap<String, TableInfo.Column>(7);
        _columnsBlock.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("blockCost", new TableInfo.Column("blockCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("stackInfo", new TableInfo.Column("stackInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("currentActivityName", new TableInfo.Column("currentActivityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("currentFragmentName", new TableInfo.Column("currentFragmentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlock.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlock = new TableInfo("block", _columnsBlock, _foreignKeysBlock, _indicesBlock);
        final TableInfo _existingBlock = TableInfo.read(_db, "block");
        if (! _infoBlock.equals(_existingBlock)) {
          return new RoomOpenHelper.ValidationResult(false, "block(com.daltavia.apm.apmtools.dispatcher.storage.entity.BlockEntity).\n"
                  + " Expected:\n" + _infoBlock + "\n"
                  + " Found:\n" + _existingBlock);
        }
        // Seven entries; entryMap and exJson are the only nullable columns.
        final HashMap<String, TableInfo.Column> _columnsStartup = new HashMap<String, TableInfo.Column>(7);
        _columnsStartup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup.put("costTime", new TableInfo.Column("costTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup.put("startType", new TableInfo.Column("startType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup.put("entryMap", new TableInfo.Column("entryMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStartup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStartup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStartup = new TableInfo("startup", _columnsStartup, _foreignKeysStartup, _indicesStartup);
        final TableInfo _existingStartup = TableInfo.read(_db, "startup");
        if (! _infoStartup.equals(_existingStartup)) {
          return new RoomOpenHelper.ValidationResult(false, "startup(com.daltavia.apm.apmtools.dispatcher.storage.entity.StartupEntity).\n"
                  + " Expected:\n" + _infoStartup + "\n"
                  + " Found:\n" + _existingStartup);
        }
        // Thirteen entries; startType and the eight timestamp columns are notNull, so inserts must
        // supply them.
        final HashMap<String, TableInfo.Column> _columnsStartup2 = new HashMap<String, TableInfo.Column>(13);
        _columnsStartup2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("startType", new TableInfo.Column("startType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("functionMap", new TableInfo.Column("functionMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("firstShownActivity", new TableInfo.Column("firstShownActivity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("applicationStartAt", new TableInfo.Column("applicationStartAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("applicationOnCreateStartAt", new TableInfo.Column("applicationOnCreateStartAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("applicationOnCreateEndAt", new TableInfo.Column("applicationOnCreateEndAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("applicationEndAt", new TableInfo.Column("applicationEndAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("launchActivityStartAt", new TableInfo.Column("launchActivityStartAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("launchActivityRenderStartAt", new TableInfo.Column("launchActivityRenderStartAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("firstScreenAt", new TableInfo.Column("firstScreenAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStartup2.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStartup2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStartup2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStartup2 = new TableInfo("startup2", _columnsStartup2, _foreignKeysStartup2, _indicesStartup2);
        final TableInfo _existingStartup2 = TableInfo.read(_db, "startup2");
        if (! _infoStartup2.equals(_existingStartup2)) {
          return new RoomOpenHelper.ValidationResult(false, "startup2(com.daltavia.apm.apmtools.dispatcher.storage.entity.StartupEntity2).\n"
                  + " Expected:\n" + _infoStartup2 + "\n"
                  + " Found:\n" + _existingStartup2);
        }
        // Seven entries; isFirstRender is stored with INTEGER affinity and notNull.
        final HashMap<String, TableInfo.Column> _columnsRender = new HashMap<String, TableInfo.Column>(7);
        _columnsRender.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRender.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRender.put("activityName", new TableInfo.Column("activityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRender.put("loadCost", new TableInfo.Column("loadCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRender.put("renderCost", new TableInfo.Column("renderCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRender.put("isFirstRender", new TableInfo.Column("isFirstRender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRender.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRender = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRender = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRender = new TableInfo("render", _columnsRender, _foreignKeysRender, _indicesRender);
        final TableInfo _existingRender = TableInfo.read(_db, "render");
        if (! _infoRender.equals(_existingRender)) {
          return new RoomOpenHelper.ValidationResult(false, "render(com.daltavia.apm.apmtools.dispatcher.storage.entity.RenderEntity).\n"
                  + " Expected:\n" + _infoRender + "\n"
                  + " Found:\n" + _existingRender);
        }
        // Seven entries; both pageName and pageType are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsInflate = new HashMap<String, TableInfo.Column>(7);
        _columnsInflate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInflate.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInflate.put("pageName", new TableInfo.Column("pageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInflate.put("pageType", new TableInfo.Column("pageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInflate.put("inflateCost", new TableInfo.Column("inflateCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInflate.put("isFirstInflate", new TableInfo.Column("isFirstInflate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInflate.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInflate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInflate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInflate = new TableInfo("inflate", _columnsInflate, _foreignKeysInflate, _indicesInflate);
        final TableInfo _existingInflate = TableInfo.read(_db, "inflate");
        if (! _infoInflate.equals(_existingInflate)) {
          return new RoomOpenHelper.ValidationResult(false, "inflate(com.daltavia.apm.apmtools.dispatcher.storage.entity.InflateEntity).\n"
                  + " Expected:\n" + _infoInflate + "\n"
                  + " Found:\n" + _existingInflate);
        }
        // Six entries; all three action columns are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsAction = new HashMap<String, TableInfo.Column>(6);
        _columnsAction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAction.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAction.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAction.put("actionName", new TableInfo.Column("actionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAction.put("actionValue", new TableInfo.Column("actionValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAction.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAction = new TableInfo("action", _columnsAction, _foreignKeysAction, _indicesAction);
        final TableInfo _existingAction = TableInfo.read(_db, "action");
        if (! _infoAction.equals(_existingAction)) {
          return new RoomOpenHelper.ValidationResult(false, "action(com.daltavia.apm.apmtools.dispatcher.storage.entity.ActionEntity).\n"
                  + " Expected:\n" + _infoAction + "\n"
                  + " Found:\n" + _existingAction);
        }
        // Five entries, with no exJson, matching the function table's create statement.
        final HashMap<String, TableInfo.Column> _columnsFunction = new HashMap<String, TableInfo.Column>(5);
        _columnsFunction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunction.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunction.put("clsName", new TableInfo.Column("clsName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunction.put("funcName", new TableInfo.Column("funcName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunction.put("cost", new TableInfo.Column("cost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFunction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFunction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFunction = new TableInfo("function", _columnsFunction, _foreignKeysFunction, _indicesFunction);
        final TableInfo _existingFunction = TableInfo.read(_db, "function");
        if (! _infoFunction.equals(_existingFunction)) {
          return new RoomOpenHelper.ValidationResult(false, "function(com.daltavia.apm.apmtools.dispatcher.storage.entity.FunctionEntity).\n"
                  + " Expected:\n" + _infoFunction + "\n"
                  + " Found:\n" + _existingFunction);
        }
        // Eleven entries; costTime is REAL and version and resultCount are notNull INTEGER.
        final HashMap<String, TableInfo.Column> _columnsDb = new HashMap<String, TableInfo.Column>(11);
        _columnsDb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("dbName", new TableInfo.Column("dbName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("tableName", new TableInfo.Column("tableName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("sql", new TableInfo.Column("sql", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("parameters", new TableInfo.Column("parameters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("costTime", new TableInfo.Column("costTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("resultCount", new TableInfo.Column("resultCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("stackInfo", new TableInfo.Column("stackInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDb.put("exJson", new TableInfo.Column("exJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDb = new TableInfo("db", _columnsDb, _foreignKeysDb, _indicesDb);
        final TableInfo _existingDb = TableInfo.read(_db, "db");
        if (! _infoDb.equals(_existingDb)) {
          return new RoomOpenHelper.ValidationResult(false, "db(com.daltavia.apm.apmtools.dispatcher.storage.entity.DBEntity).\n"
                  + " Expected:\n" + _infoDb + "\n"
                  + " Found:\n" + _existingDb);
        }
        // Reached only when all twelve tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "527b9db4587d5a0d61d700bdba5b9dc9", "610c68e60e369f181d00559da8430ecf");
    // The helper configuration takes its context and file name from Room's DatabaseConfiguration.
    // A null name gives an in-memory database, and the callback links the helper to the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Uses the factory carried in the configuration, so a custom SQLite implementation plugged
    // into the builder is picked up here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that Room uses to tell observers when rows in these tables change. The
  // shadow table and view maps are empty because the schema has no FTS tables and no views.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the names listed here are tracked; a new table left out of this list would never
    // trigger invalidation for queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fps","okhttp","okhttp2","okhttp3","block","startup","startup2","render","inflate","action","function","db");
  }

  // Deletes every row from all twelve tables but keeps the tables and the schema identity.
  // assertNotMainThread throws when called on the main thread unless the builder allowed
  // main-thread queries.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable connection is fetched before the transaction begins, because the checkpoint and
    // VACUUM in the finally block need it after the transaction ends.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All twelve deletes share one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back every delete made so far.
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
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs whether or not the deletes succeeded. Ending the transaction first
      // is required, because VACUUM cannot run inside one.
      super.endTransaction();
      // A FULL WAL checkpoint copies logged pages back into the main file so that the later VACUUM
      // can shrink it; the returned cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller wrapped clearAllTables in its own outer transaction, the connection is still
      // inside it after endTransaction, so VACUUM is skipped; the rows are still deleted, but the
      // file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the first null test avoids locking once the DAO exists; the second
  // test, inside the lock, makes sure two threads racing on the first call do not both construct
  // one. Every accessor below locks on this same database object.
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

  // Same lazy, locked creation as fpsDao(); after the first call every caller gets the same
  // OkHttpDao_Impl instance.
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

  // Same pattern, caching its own instance in _okHttp2Dao.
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

  // Same pattern, caching its own instance in _okHttp3Dao.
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

  // Same pattern for the BlockDao instance.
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

  // Caches StartupDao only; the Startup2Dao comes from startupDao2() and is a separate object.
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

  // The accessor name puts the 2 after Dao, unlike the type Startup2Dao and the field
  // _startup2Dao; callers must use this exact name.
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

  // Same pattern for the RenderDao instance.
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

  // Same pattern for the InflateDao instance.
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

  // Same pattern for the ActionDao instance.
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

  // Returns the FunctionDao despite being named functionData; the result is cached in _functionDao
  // like the others.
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

  // Last of the twelve accessors; first calls to different accessors from different threads
  // briefly wait on each other because they all lock on this object.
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
}
