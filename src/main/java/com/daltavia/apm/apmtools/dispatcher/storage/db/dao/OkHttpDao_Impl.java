/*
 * Carries out the OkHttpDao operations on a RoomDatabase, turning OkHttpEntity objects into rows
 * of the okhttp table and back. The constructor builds three write helpers once: an insertion
 * adapter, a delete-by-id adapter and a shared statement for range deletes. Each write method runs
 * inside a transaction, so an exception partway through rolls back everything that call changed.
 * Reads acquire a pooled query, bind any LIMIT/OFFSET arguments and build one entity per cursor
 * row. They then close the cursor and release the query in a finally block. Every method first
 * asserts it is not being called inside a suspending transaction.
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

import com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class OkHttpDao_Impl implements OkHttpDao {
  /**
   * The database that every statement, query and transaction in this class runs on.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and its binding for one entity, and is reused by every insert call.
   */
  private final EntityInsertionAdapter<OkHttpEntity> __insertionAdapterOfOkHttpEntity;

  private final EntityDeletionOrUpdateAdapter<OkHttpEntity> __deletionAdapterOfOkHttpEntity;

  /**
   * A single compiled range-delete statement. acquire lends it out and release hands it back, so
   * repeated calls don't compile it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  /**
   * Only builds the helpers; no SQL runs until a DAO method is called.
   */
  public OkHttpDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOkHttpEntity = new EntityInsertionAdapter<OkHttpEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, so an entity that has not been stored yet leaves
        // its key for the database to fill, while a nonzero id is written as given. OR ABORT makes
        // a conflicting row, such as one with an existing id, end the statement with an error.
        return "INSERT OR ABORT INTO `okhttp` (`id`,`recordTime`,`url`,`requestSize`,`responseSize`,`startTime`,`costTime`,`requestCode`,`exJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OkHttpEntity value) {
        // Placeholders are 1-based and follow the column list in the query: 1 is id and 9 is
        // exJson.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        // A null url or exJson goes in as SQL NULL through bindNull instead of bindString.
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        stmt.bindLong(4, value.getRequestSize());
        stmt.bindLong(5, value.getResponseSize());
        stmt.bindLong(6, value.getStartTime());
        stmt.bindLong(7, value.getCostTime());
        stmt.bindLong(8, value.getRequestCode());
        if (value.getExJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExJson());
        }
      }
    };
    this.__deletionAdapterOfOkHttpEntity = new EntityDeletionOrUpdateAdapter<OkHttpEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the entity passed in play no part,
        // and an id with no row deletes nothing.
        return "DELETE FROM `okhttp` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OkHttpEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the limit and the second the offset, matching the bind order in
        // deleteByRange.
        final String _query = "DELETE FROM `okhttp` WHERE id in (SELECT id from `okhttp` LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(OkHttpEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any entity in the batch hits the ABORT conflict, the exception skips
      // setTransactionSuccessful, and endTransaction then rolls back every row this call had
      // already inserted.
      __insertionAdapterOfOkHttpEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran. It sits in finally so the
      // transaction is closed even when an exception is thrown.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(OkHttpEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per entity. All of them share this
      // transaction, so either every deletion is kept or none is.
      __deletionAdapterOfOkHttpEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    // Example: deleteByRange(10, 5) skips the first 5 ids the subquery yields and deletes the next
    // 10. The subquery has no ORDER BY, so which rows those are follows SQLite's scan order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRange.acquire();
    int _argIndex = 1;
    // Arguments are bound before the transaction starts. The statement goes back through release
    // in finally even if execution throws, so the next call can reuse it.
    _stmt.bindLong(_argIndex, limit);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, offset);
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRange.release(_stmt);
    }
  }

  @Override
  public List<OkHttpEntity> getAll() {
    final String _sql = "SELECT * FROM `okhttp` ORDER BY id DESC";
    // No arguments are bound, so the pooled query is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without a cancellation signal and is closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A column missing from the
      // result throws here instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfRequestSize = CursorUtil.getColumnIndexOrThrow(_cursor, "requestSize");
      final int _cursorIndexOfResponseSize = CursorUtil.getColumnIndexOrThrow(_cursor, "responseSize");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "costTime");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // getCount sizes the list to the row count, so an empty table yields an empty list rather
      // than null.
      final List<OkHttpEntity> _result = new ArrayList<OkHttpEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OkHttpEntity _item;
        final int _tmpId;
        // id is read as an int, while the time and size columns are read as longs.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpUrl;
        // getString returns null for a NULL url, and that null passes straight into the entity.
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final long _tmpRequestSize;
        _tmpRequestSize = _cursor.getLong(_cursorIndexOfRequestSize);
        final long _tmpResponseSize;
        _tmpResponseSize = _cursor.getLong(_cursorIndexOfResponseSize);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpCostTime;
        _tmpCostTime = _cursor.getLong(_cursorIndexOfCostTime);
        final int _tmpRequestCode;
        _tmpRequestCode = _cursor.getInt(_cursorIndexOfRequestCode);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        // Arguments follow the entity constructor's order. Several neighbouring fields are longs,
        // so swapping two of them would still compile but would mix up their values.
        _item = new OkHttpEntity(_tmpId,_tmpRecordTime,_tmpUrl,_tmpRequestSize,_tmpResponseSize,_tmpStartTime,_tmpCostTime,_tmpRequestCode,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading fails; _statement must
      // not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OkHttpEntity> getByRange(int limit, int offset) {
    // Unlike getAll, this query has no ORDER BY. For example, getByRange(20, 40) skips 40 rows and
    // returns at most the next 20 in SQLite's scan order, and an offset past the last row returns
    // an empty list.
    final String _sql = "SELECT * FROM `okhttp` LIMIT ? OFFSET ?";
    // Two argument slots are reserved for the limit and offset binds that follow.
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
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfRequestSize = CursorUtil.getColumnIndexOrThrow(_cursor, "requestSize");
      final int _cursorIndexOfResponseSize = CursorUtil.getColumnIndexOrThrow(_cursor, "responseSize");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "costTime");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      final List<OkHttpEntity> _result = new ArrayList<OkHttpEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OkHttpEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final long _tmpRequestSize;
        _tmpRequestSize = _cursor.getLong(_cursorIndexOfRequestSize);
        final long _tmpResponseSize;
        _tmpResponseSize = _cursor.getLong(_cursorIndexOfResponseSize);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpCostTime;
        _tmpCostTime = _cursor.getLong(_cursorIndexOfCostTime);
        final int _tmpRequestCode;
        _tmpRequestCode = _cursor.getInt(_cursorIndexOfRequestCode);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new OkHttpEntity(_tmpId,_tmpRecordTime,_tmpUrl,_tmpRequestSize,_tmpResponseSize,_tmpStartTime,_tmpCostTime,_tmpRequestCode,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
