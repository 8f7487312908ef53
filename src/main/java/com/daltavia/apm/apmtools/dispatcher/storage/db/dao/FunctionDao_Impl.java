/*
 * Implements FunctionDao on a RoomDatabase for the `function` table, whose rows hold a record
 * time, two name strings and a long cost. Inserts, deletes and range deletes each reuse a
 * statement compiled in the constructor, and each runs inside a transaction that rolls back if any
 * step throws. Both reads bind their arguments into a pooled query, build one FunctionEntity per
 * cursor row, and free the cursor and query in finally.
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

import com.daltavia.apm.apmtools.dispatcher.storage.entity.FunctionEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FunctionDao_Impl implements FunctionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FunctionEntity> __insertionAdapterOfFunctionEntity;

  private final EntityDeletionOrUpdateAdapter<FunctionEntity> __deletionAdapterOfFunctionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  public FunctionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFunctionEntity = new EntityInsertionAdapter<FunctionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a zero id as NULL so the database assigns the key; under OR ABORT a
        // duplicate nonzero id fails the statement.
        return "INSERT OR ABORT INTO `function` (`id`,`recordTime`,`clsName`,`funcName`,`cost`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FunctionEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        // Null names are bound with bindNull, since bindString does not accept null.
        if (value.getClsName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClsName());
        }
        if (value.getFuncName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFuncName());
        }
        // cost is a long on both sides, bound with bindLong and read with getLong, so it is never
        // narrowed.
        stmt.bindLong(5, value.getCost());
      }
    };
    this.__deletionAdapterOfFunctionEntity = new EntityDeletionOrUpdateAdapter<FunctionEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id only, ignoring names, cost and time.
        return "DELETE FROM `function` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FunctionEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: limit 10 with offset 0 deletes the first ten ids in scan order.
        final String _query = "DELETE FROM `function` WHERE id in (SELECT id from `function` LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(FunctionEntity... entities) {
    // Throws when called from within a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity in the vararg is inserted within one transaction; a failure rolls them all
      // back.
      __insertionAdapterOfFunctionEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FunctionEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single transaction covers every per-entity delete.
      __deletionAdapterOfFunctionEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before beginTransaction and handed back in finally.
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
  public List<FunctionEntity> getAll() {
    // Highest id first.
    final String _sql = "SELECT * FROM `function` ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Queries without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfClsName = CursorUtil.getColumnIndexOrThrow(_cursor, "clsName");
      final int _cursorIndexOfFuncName = CursorUtil.getColumnIndexOrThrow(_cursor, "funcName");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final List<FunctionEntity> _result = new ArrayList<FunctionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FunctionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpClsName;
        _tmpClsName = _cursor.getString(_cursorIndexOfClsName);
        final String _tmpFuncName;
        _tmpFuncName = _cursor.getString(_cursorIndexOfFuncName);
        final long _tmpCost;
        // cost keeps its full long range when read.
        _tmpCost = _cursor.getLong(_cursorIndexOfCost);
        _item = new FunctionEntity(_tmpId,_tmpRecordTime,_tmpClsName,_tmpFuncName,_tmpCost);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FunctionEntity> getByRange(int limit, int offset) {
    // No ORDER BY here, so the window follows scan order; a limit of 0 returns an empty list.
    final String _sql = "SELECT * FROM `function` LIMIT ? OFFSET ?";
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
      final int _cursorIndexOfClsName = CursorUtil.getColumnIndexOrThrow(_cursor, "clsName");
      final int _cursorIndexOfFuncName = CursorUtil.getColumnIndexOrThrow(_cursor, "funcName");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final List<FunctionEntity> _result = new ArrayList<FunctionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FunctionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpClsName;
        _tmpClsName = _cursor.getString(_cursorIndexOfClsName);
        final String _tmpFuncName;
        _tmpFuncName = _cursor.getString(_cursorIndexOfFuncName);
        final long _tmpCost;
        _tmpCost = _cursor.getLong(_cursorIndexOfCost);
        _item = new FunctionEntity(_tmpId,_tmpRecordTime,_tmpClsName,_tmpFuncName,_tmpCost);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query even when mapping throws.
      _statement.release();
    }
  }
}
