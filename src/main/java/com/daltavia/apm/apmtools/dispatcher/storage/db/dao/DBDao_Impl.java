/*
 * Implements DBDao over a RoomDatabase by binding DBEntity fields to SQL on the `db` table and
 * rebuilding entities from cursor rows. The constructor builds three reusable statement holders:
 * an insert adapter, a delete-by-id adapter and a shared range-delete statement. Each write method
 * runs its statement between beginTransaction and endTransaction, so an exception partway through
 * rolls back the whole call. Each read method borrows a pooled query, binds any window arguments,
 * maps every cursor row to a DBEntity, and closes the cursor and returns the query in finally.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltavia.apm.apmtools.dispatcher.storage.entity.DBEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DBDao_Impl implements DBDao {
  /**
   * Database that the adapters and queries run against; it also owns the transactions opened by
   * the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT for `db`, built once in the constructor and reused by every insert
   * call.
   */
  private final EntityInsertionAdapter<DBEntity> __insertionAdapterOfDBEntity;

  /**
   * Matches rows by id alone; every other field of a passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DBEntity> __deletionAdapterOfDBEntity;

  /**
   * One compiled DELETE with two placeholders, shared across deleteByRange calls through acquire
   * and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  public DBDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBEntity = new EntityInsertionAdapter<DBEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity leaves the choice of key
        // to the database instead of storing 0. Any other id is written as given, and OR ABORT
        // makes a clash with an existing key fail the statement.
        return "INSERT OR ABORT INTO `db` (`id`,`recordTime`,`dbName`,`version`,`tableName`,`sql`,`parameters`,`costTime`,`resultCount`,`stackInfo`,`exJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBEntity value) {
        // Placeholder positions follow the column list one for one; the id is bound even when it
        // is 0 so that nullif can test it.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        // A null string goes through bindNull, because bindString does not accept null; the same
        // pattern repeats for each text column below.
        if (value.getDbName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDbName());
        }
        stmt.bindLong(4, value.getVersion());
        if (value.getTableName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTableName());
        }
        if (value.getSql() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSql());
        }
        if (value.getParameters() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getParameters());
        }
        // The float costTime is widened to double for binding; both read methods narrow it back
        // with getFloat.
        stmt.bindDouble(8, value.getCostTime());
        stmt.bindLong(9, value.getResultCount());
        if (value.getStackInfo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStackInfo());
        }
        if (value.getExJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExJson());
        }
      }
    };
    this.__deletionAdapterOfDBEntity = new EntityDeletionOrUpdateAdapter<DBEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so an entity whose id matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `db` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: limit 100 with offset 0 removes the first 100 ids the subquery yields. SQLite
        // treats a negative LIMIT as no limit.
        final String _query = "DELETE FROM `db` WHERE id in (SELECT id from `db` LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(DBEntity... entities) {
    // Room throws here if the thread is inside a suspending transaction, which blocking DAO calls
    // must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the same statement once per entity; an empty vararg inserts nothing and
      // commits an empty transaction.
      __insertionAdapterOfDBEntity.insert(entities);
      // Reached only if every insert succeeded; otherwise endTransaction rolls back the rows this
      // call already wrote.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DBEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per entity inside the one transaction; the affected-row total it
      // returns is not used.
      __deletionAdapterOfDBEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens; the release in finally returns the
    // statement for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRange.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, limit);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, offset);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRange.release(_stmt);
    }
  }

  @Override
  public List<DBEntity> getAll() {
    // Rows come back with the highest id first, unlike getByRange, which has no ORDER BY.
    final String _sql = "SELECT * FROM `db` ORDER BY id DESC";
    // Borrows a pooled query object with no argument slots; the release in finally returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfDbName = CursorUtil.getColumnIndexOrThrow(_cursor, "dbName");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "tableName");
      final int _cursorIndexOfSql = CursorUtil.getColumnIndexOrThrow(_cursor, "sql");
      final int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
      final int _cursorIndexOfCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "costTime");
      final int _cursorIndexOfResultCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resultCount");
      final int _cursorIndexOfStackInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "stackInfo");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // getCount sizes the list in advance; an empty table yields an empty list, never null.
      final List<DBEntity> _result = new ArrayList<DBEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBEntity _item;
        final int _tmpId;
        // A NULL numeric column reads as 0, while NULL text columns come back as null strings.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpDbName;
        _tmpDbName = _cursor.getString(_cursorIndexOfDbName);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpTableName;
        _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
        final String _tmpSql;
        _tmpSql = _cursor.getString(_cursorIndexOfSql);
        final String _tmpParameters;
        _tmpParameters = _cursor.getString(_cursorIndexOfParameters);
        final float _tmpCostTime;
        _tmpCostTime = _cursor.getFloat(_cursorIndexOfCostTime);
        final long _tmpResultCount;
        _tmpResultCount = _cursor.getLong(_cursorIndexOfResultCount);
        final String _tmpStackInfo;
        _tmpStackInfo = _cursor.getString(_cursorIndexOfStackInfo);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new DBEntity(_tmpId,_tmpRecordTime,_tmpDbName,_tmpVersion,_tmpTableName,_tmpSql,_tmpParameters,_tmpCostTime,_tmpResultCount,_tmpStackInfo,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether the mapping finishes or throws, so neither the cursor nor the pooled query is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBEntity> getByRange(int limit, int offset) {
    // Example: limit 50 with offset 100 skips 100 rows in scan order and returns up to the next
    // 50, fewer near the end of the table and none past it.
    final String _sql = "SELECT * FROM `db` LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfDbName = CursorUtil.getColumnIndexOrThrow(_cursor, "dbName");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "tableName");
      final int _cursorIndexOfSql = CursorUtil.getColumnIndexOrThrow(_cursor, "sql");
      final int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
      final int _cursorIndexOfCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "costTime");
      final int _cursorIndexOfResultCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resultCount");
      final int _cursorIndexOfStackInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "stackInfo");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // Row mapping is the same as in getAll; only the SQL and its bound window differ.
      final List<DBEntity> _result = new ArrayList<DBEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpDbName;
        _tmpDbName = _cursor.getString(_cursorIndexOfDbName);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpTableName;
        _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
        final String _tmpSql;
        _tmpSql = _cursor.getString(_cursorIndexOfSql);
        final String _tmpParameters;
        _tmpParameters = _cursor.getString(_cursorIndexOfParameters);
        final float _tmpCostTime;
        _tmpCostTime = _cursor.getFloat(_cursorIndexOfCostTime);
        final long _tmpResultCount;
        _tmpResultCount = _cursor.getLong(_cursorIndexOfResultCount);
        final String _tmpStackInfo;
        _tmpStackInfo = _cursor.getString(_cursorIndexOfStackInfo);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new DBEntity(_tmpId,_tmpRecordTime,_tmpDbName,_tmpVersion,_tmpTableName,_tmpSql,_tmpParameters,_tmpCostTime,_tmpResultCount,_tmpStackInfo,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
