/*
 * Runs the RenderDao operations on a RoomDatabase, mapping RenderEntity objects to rows of the
 * render table and back. The constructor builds an insertion adapter, a delete-by-id adapter and a
 * reusable range-delete statement. insert, delete and deleteByRange use these helpers inside a
 * transaction that is rolled back if the call throws. getAll and getByRange acquire a pooled
 * query, map each cursor row to a RenderEntity, and release the cursor and query in finally. The
 * isFirstRender flag is stored as the integer 1 or 0 and turned back into a boolean when read.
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

import com.daltavia.apm.apmtools.dispatcher.storage.entity.RenderEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RenderDao_Impl implements RenderDao {
  /**
   * Every method uses this database, and all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RenderEntity> __insertionAdapterOfRenderEntity;

  private final EntityDeletionOrUpdateAdapter<RenderEntity> __deletionAdapterOfRenderEntity;

  /**
   * A reused range-delete statement that deleteByRange borrows with acquire and returns with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  public RenderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRenderEntity = new EntityInsertionAdapter<RenderEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, leaving the key for the database to fill, and the
        // seven placeholders line up with the seven listed columns. OR ABORT ends the insert with
        // an error on a conflict such as an existing id.
        return "INSERT OR ABORT INTO `render` (`id`,`recordTime`,`activityName`,`loadCost`,`renderCost`,`isFirstRender`,`exJson`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RenderEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        // activityName and exJson may be null, and a null value goes in through bindNull.
        if (value.getActivityName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActivityName());
        }
        stmt.bindLong(4, value.getLoadCost());
        stmt.bindLong(5, value.getRenderCost());
        final int _tmp6;
        // The boolean is stored as an integer, true as 1 and false as 0. getAll and getByRange
        // read it back with a nonzero test.
        _tmp6 = value.isFirstRender() ? 1 : 0;
        stmt.bindLong(6, _tmp6);
        if (value.getExJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExJson());
        }
      }
    };
    this.__deletionAdapterOfRenderEntity = new EntityDeletionOrUpdateAdapter<RenderEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `render` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RenderEntity value) {
        // Only the id is bound, so a delete matches rows by id alone.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The limit binds first and the offset second, in the order of these placeholders.
        final String _query = "DELETE FROM `render` WHERE id in (SELECT id from `render` LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(RenderEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities of one call share a transaction. For example, a conflict on the third entity
      // throws before setTransactionSuccessful and undoes the first two inserts as well.
      __insertionAdapterOfRenderEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(RenderEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one DELETE per entity, and the results are kept or discarded together when
      // endTransaction runs.
      __deletionAdapterOfRenderEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    // Example: deleteByRange(100, 0) removes up to 100 rows whose ids come first from the
    // unordered subquery. In SQLite a negative limit means no upper bound, so deleteByRange(-1,
    // 50) removes every row after the first 50.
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
      // release runs after endTransaction and also on failure, so the shared statement is free for
      // the next call.
      __preparedStmtOfDeleteByRange.release(_stmt);
    }
  }

  @Override
  public List<RenderEntity> getAll() {
    // Rows come back with the highest id first.
    final String _sql = "SELECT * FROM `render` ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without a cancellation signal and is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once by name, and a column missing from the result throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfActivityName = CursorUtil.getColumnIndexOrThrow(_cursor, "activityName");
      final int _cursorIndexOfLoadCost = CursorUtil.getColumnIndexOrThrow(_cursor, "loadCost");
      final int _cursorIndexOfRenderCost = CursorUtil.getColumnIndexOrThrow(_cursor, "renderCost");
      final int _cursorIndexOfIsFirstRender = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstRender");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // The list is sized to the row count, so an empty table returns an empty list.
      final List<RenderEntity> _result = new ArrayList<RenderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RenderEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpActivityName;
        _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
        final long _tmpLoadCost;
        _tmpLoadCost = _cursor.getLong(_cursorIndexOfLoadCost);
        final long _tmpRenderCost;
        _tmpRenderCost = _cursor.getLong(_cursorIndexOfRenderCost);
        final boolean _tmpIsFirstRender;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFirstRender);
        // Example: a stored 1 gives true and a stored 0 gives false; any other nonzero value also
        // gives true.
        _tmpIsFirstRender = _tmp != 0;
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        // Arguments follow the constructor's order. recordTime, loadCost and renderCost are all
        // longs, so swapping them would compile but mix up their values.
        _item = new RenderEntity(_tmpId,_tmpRecordTime,_tmpActivityName,_tmpLoadCost,_tmpRenderCost,_tmpIsFirstRender,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even if mapping a row throws, and the released query must not be touched
      // again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RenderEntity> getByRange(int limit, int offset) {
    // This query has no ORDER BY. For example, getByRange(50, 0) returns the first 50 rows SQLite
    // scans, and a page past the last row returns an empty list.
    final String _sql = "SELECT * FROM `render` LIMIT ? OFFSET ?";
    // Two slots are reserved for the limit and offset bound just below.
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
      final int _cursorIndexOfActivityName = CursorUtil.getColumnIndexOrThrow(_cursor, "activityName");
      final int _cursorIndexOfLoadCost = CursorUtil.getColumnIndexOrThrow(_cursor, "loadCost");
      final int _cursorIndexOfRenderCost = CursorUtil.getColumnIndexOrThrow(_cursor, "renderCost");
      final int _cursorIndexOfIsFirstRender = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstRender");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      final List<RenderEntity> _result = new ArrayList<RenderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RenderEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpActivityName;
        _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
        final long _tmpLoadCost;
        _tmpLoadCost = _cursor.getLong(_cursorIndexOfLoadCost);
        final long _tmpRenderCost;
        _tmpRenderCost = _cursor.getLong(_cursorIndexOfRenderCost);
        final boolean _tmpIsFirstRender;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFirstRender);
        // The same nonzero test as in getAll turns the stored integer back into the flag.
        _tmpIsFirstRender = _tmp != 0;
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new RenderEntity(_tmpId,_tmpRecordTime,_tmpActivityName,_tmpLoadCost,_tmpRenderCost,_tmpIsFirstRender,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query goes back to its pool only after the cursor is closed.
      _statement.release();
    }
  }
}
