/*
 * Implements FpsDao on a RoomDatabase, turning FpsEntity objects into bound parameters for the
 * `fps` table and turning cursor rows back into FpsEntity objects. The insert, delete-by-id and
 * range-delete statements are compiled once in the constructor and reused. Every write wraps its
 * work in a transaction that commits only if no exception escapes. Both reads map columns by name
 * and always close their cursor and release their pooled query, even on failure.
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

import com.daltavia.apm.apmtools.dispatcher.storage.entity.FpsEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FpsDao_Impl implements FpsDao {
  private final RoomDatabase __db;

  /**
   * Reusable INSERT whose bind callback fills the eight columns in declaration order.
   */
  private final EntityInsertionAdapter<FpsEntity> __insertionAdapterOfFpsEntity;

  /**
   * Reusable DELETE that uses only the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<FpsEntity> __deletionAdapterOfFpsEntity;

  /**
   * Range DELETE compiled once; acquire and release let repeated calls share it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  public FpsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFpsEntity = new EntityInsertionAdapter<FpsEntity>(__db) {
      @Override
      public String createQuery() {
        // A zero id becomes NULL through nullif, so the database picks the key; a nonzero id that
        // already exists fails the insert under OR ABORT.
        return "INSERT OR ABORT INTO `fps` (`id`,`recordTime`,`fps`,`duration`,`stackInfo`,`currentActivityName`,`currentFragmentName`,`exJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FpsEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        // The int fps is bound as a long, and getAll and getByRange read it back with getInt.
        stmt.bindLong(3, value.getFps());
        // duration is stored as REAL through bindDouble and read back narrowed to float.
        stmt.bindDouble(4, value.getDuration());
        // Null text fields are written as SQL NULL through bindNull; the other three string
        // columns below do the same.
        if (value.getStackInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStackInfo());
        }
        if (value.getCurrentActivityName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentActivityName());
        }
        if (value.getCurrentFragmentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrentFragmentName());
        }
        if (value.getExJson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExJson());
        }
      }
    };
    this.__deletionAdapterOfFpsEntity = new EntityDeletionOrUpdateAdapter<FpsEntity>(__db) {
      @Override
      public String createQuery() {
        // Matching is by id alone, so passing a copy with other fields changed still removes the
        // stored row.
        return "DELETE FROM `fps` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FpsEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: limit 20 with offset 5 skips the first 5 ids in scan order and deletes up to
        // the next 20.
        final String _query = "DELETE FROM `fps` WHERE id in (SELECT id from `fps` LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(FpsEntity... entities) {
    // Throws if this thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One insert per entity inside a single transaction, so the vararg batch is stored all or
      // nothing.
      __insertionAdapterOfFpsEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FpsEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Per-entity deletes inside one transaction; ids with no matching row are passed over
      // without error.
      __deletionAdapterOfFpsEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and is released in finally after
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
  public List<FpsEntity> getAll() {
    // Descending id puts the highest keys first.
    final String _sql = "SELECT * FROM `fps` ORDER BY id DESC";
    // Pooled query with zero argument slots, returned by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once; a schema missing any of them throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfFps = CursorUtil.getColumnIndexOrThrow(_cursor, "fps");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStackInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "stackInfo");
      final int _cursorIndexOfCurrentActivityName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentActivityName");
      final int _cursorIndexOfCurrentFragmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentFragmentName");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // Presized from the row count; no rows gives an empty list.
      final List<FpsEntity> _result = new ArrayList<FpsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FpsEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final int _tmpFps;
        _tmpFps = _cursor.getInt(_cursorIndexOfFps);
        final float _tmpDuration;
        // The REAL duration is narrowed to the float FpsEntity takes.
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        final String _tmpStackInfo;
        _tmpStackInfo = _cursor.getString(_cursorIndexOfStackInfo);
        final String _tmpCurrentActivityName;
        _tmpCurrentActivityName = _cursor.getString(_cursorIndexOfCurrentActivityName);
        final String _tmpCurrentFragmentName;
        _tmpCurrentFragmentName = _cursor.getString(_cursorIndexOfCurrentFragmentName);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new FpsEntity(_tmpId,_tmpRecordTime,_tmpFps,_tmpDuration,_tmpStackInfo,_tmpCurrentActivityName,_tmpCurrentFragmentName,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FpsEntity> getByRange(int limit, int offset) {
    // No ORDER BY, so this window follows scan order rather than getAll's descending ids; an
    // offset past the last row returns an empty list.
    final String _sql = "SELECT * FROM `fps` LIMIT ? OFFSET ?";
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
      final int _cursorIndexOfFps = CursorUtil.getColumnIndexOrThrow(_cursor, "fps");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStackInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "stackInfo");
      final int _cursorIndexOfCurrentActivityName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentActivityName");
      final int _cursorIndexOfCurrentFragmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentFragmentName");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // Mapping matches getAll column for column.
      final List<FpsEntity> _result = new ArrayList<FpsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FpsEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final int _tmpFps;
        _tmpFps = _cursor.getInt(_cursorIndexOfFps);
        final float _tmpDuration;
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        final String _tmpStackInfo;
        _tmpStackInfo = _cursor.getString(_cursorIndexOfStackInfo);
        final String _tmpCurrentActivityName;
        _tmpCurrentActivityName = _cursor.getString(_cursorIndexOfCurrentActivityName);
        final String _tmpCurrentFragmentName;
        _tmpCurrentFragmentName = _cursor.getString(_cursorIndexOfCurrentFragmentName);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new FpsEntity(_tmpId,_tmpRecordTime,_tmpFps,_tmpDuration,_tmpStackInfo,_tmpCurrentActivityName,_tmpCurrentFragmentName,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally so that a failure inside the loop still frees the cursor.
      _cursor.close();
      _statement.release();
    }
  }
}
