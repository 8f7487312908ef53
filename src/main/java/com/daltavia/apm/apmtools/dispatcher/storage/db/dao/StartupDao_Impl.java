/*
 * Carries out StartupDao against the startup table of a RoomDatabase. The constructor prepares an
 * insertion adapter, an id-keyed deletion adapter and a shared range-delete statement. insert,
 * delete and deleteByRange each run inside one transaction that commits only after the work
 * finishes. getAll and getByRange take a pooled query, read each cursor row into a seven-field
 * StartupEntity, then close the cursor and return the query to the pool before handing back the
 * list.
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

import com.daltavia.apm.apmtools.dispatcher.storage.entity.StartupEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class StartupDao_Impl implements StartupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StartupEntity> __insertionAdapterOfStartupEntity;

  private final EntityDeletionOrUpdateAdapter<StartupEntity> __deletionAdapterOfStartupEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  public StartupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStartupEntity = new EntityInsertionAdapter<StartupEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 reaches SQLite as NULL through nullif, which makes it choose a new key; a
        // nonzero id is kept, and a clash with an existing row aborts the statement.
        return "INSERT OR ABORT INTO `startup` (`id`,`recordTime`,`startAt`,`costTime`,`startType`,`entryMap`,`exJson`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartupEntity value) {
        // Placeholder positions 1 to 7 track the column list in the INSERT text; id, recordTime,
        // startAt, costTime and startType bind as longs.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        stmt.bindLong(3, value.getStartAt());
        stmt.bindLong(4, value.getCostTime());
        stmt.bindLong(5, value.getStartType());
        // entryMap and exJson may be null and are bound as SQL NULL rather than passed to
        // bindString.
        if (value.getEntryMap() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntryMap());
        }
        if (value.getExJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExJson());
        }
      }
    };
    this.__deletionAdapterOfStartupEntity = new EntityDeletionOrUpdateAdapter<StartupEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id field selects the row, so a nonexistent id is a no-op.
        return "DELETE FROM `startup` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartupEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The inner SELECT fixes which ids lie in the window: limit 50 offset 0 deletes the first
        // 50 ids SQLite scans, and limit 0 deletes none.
        final String _query = "DELETE FROM `startup` WHERE id in (SELECT id from `startup` LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(StartupEntity... entities) {
    // Guards against use inside a suspending transaction before opening a blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole vararg batch, so an abort on any entity undoes the rows
      // already inserted in this call.
      __insertionAdapterOfStartupEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StartupEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Issues one id DELETE per entity, and all of them commit together.
      __deletionAdapterOfStartupEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed here and returned in the finally block after
    // endTransaction.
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
  public List<StartupEntity> getAll() {
    // Highest id first: ids 4, 9 and 6 come back as 9, 6, 4.
    final String _sql = "SELECT * FROM `startup` ORDER BY id DESC";
    // No arguments to bind; the pooled object is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolving indexes by name up front makes a missing column fail before any row is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAt");
      final int _cursorIndexOfCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "costTime");
      final int _cursorIndexOfStartType = CursorUtil.getColumnIndexOrThrow(_cursor, "startType");
      final int _cursorIndexOfEntryMap = CursorUtil.getColumnIndexOrThrow(_cursor, "entryMap");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // An empty table yields an empty list, not null.
      final List<StartupEntity> _result = new ArrayList<StartupEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StartupEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final long _tmpStartAt;
        _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
        final long _tmpCostTime;
        _tmpCostTime = _cursor.getLong(_cursorIndexOfCostTime);
        final int _tmpStartType;
        _tmpStartType = _cursor.getInt(_cursorIndexOfStartType);
        final String _tmpEntryMap;
        _tmpEntryMap = _cursor.getString(_cursorIndexOfEntryMap);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        // Positional arguments must match the StartupEntity constructor order: id, recordTime,
        // startAt, costTime, startType, entryMap, exJson.
        _item = new StartupEntity(_tmpId,_tmpRecordTime,_tmpStartAt,_tmpCostTime,_tmpStartType,_tmpEntryMap,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StartupEntity> getByRange(int limit, int offset) {
    // No ORDER BY here, so paging follows SQLite's own row order: limit 10 offset 30 returns rows
    // 31 to 40 of it, fewer if the table is shorter.
    final String _sql = "SELECT * FROM `startup` LIMIT ? OFFSET ?";
    // Pool entry sized for the two ? placeholders, which are bound as limit and then offset.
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
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAt");
      final int _cursorIndexOfCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "costTime");
      final int _cursorIndexOfStartType = CursorUtil.getColumnIndexOrThrow(_cursor, "startType");
      final int _cursorIndexOfEntryMap = CursorUtil.getColumnIndexOrThrow(_cursor, "entryMap");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      final List<StartupEntity> _result = new ArrayList<StartupEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StartupEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final long _tmpStartAt;
        _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
        final long _tmpCostTime;
        _tmpCostTime = _cursor.getLong(_cursorIndexOfCostTime);
        final int _tmpStartType;
        _tmpStartType = _cursor.getInt(_cursorIndexOfStartType);
        final String _tmpEntryMap;
        _tmpEntryMap = _cursor.getString(_cursorIndexOfEntryMap);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new StartupEntity(_tmpId,_tmpRecordTime,_tmpStartAt,_tmpCostTime,_tmpStartType,_tmpEntryMap,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, closing the cursor and returning the query to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
