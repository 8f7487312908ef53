/*
 * Stores and queries rows of the SQLite table action as ActionEntity objects through Room. Writes
 * go through adapters and shared statements built once in the constructor. Each write runs in its
 * own transaction, which is marked successful only after the statement finishes, so a failing
 * batch is rolled back. Reads bind arguments into a pooled RoomSQLiteQuery and map each cursor row
 * by column name to a new ActionEntity. They close the cursor and return the query to the pool in
 * finally. Every public method first asserts that it is not running inside a suspending
 * transaction.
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

import com.daltavia.apm.apmtools.dispatcher.storage.entity.ActionEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ActionDao_Impl implements ActionDao {
  /**
   * Database that every adapter and statement is bound to; it also supplies the begin, success and
   * end calls that each write wraps around its statement.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ActionEntity> __insertionAdapterOfActionEntity;

  private final EntityDeletionOrUpdateAdapter<ActionEntity> __deletionAdapterOfActionEntity;

  private final EntityDeletionOrUpdateAdapter<ActionEntity> __updateAdapterOfActionEntity;

  /**
   * A shared statement compiles its SQL once and hands out the same statement through acquire.
   * Each method binds fresh arguments to it and must release it afterwards so the next caller can
   * reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRangeAndType;

  public ActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActionEntity = new EntityInsertionAdapter<ActionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 gets an id chosen
        // by SQLite, while any other id is stored as given. OR ABORT makes an id that already
        // exists throw, which rolls back the whole insert batch.
        return "INSERT OR ABORT INTO `action` (`id`,`recordTime`,`actionType`,`actionName`,`actionValue`,`exJson`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionEntity value) {
        // Binding order must match the column order in the INSERT: id, recordTime, then the four
        // text columns. Each text column is bound as NULL when its getter returns null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        if (value.getActionType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActionType());
        }
        if (value.getActionName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActionName());
        }
        if (value.getActionValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActionValue());
        }
        if (value.getExJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExJson());
        }
      }
    };
    this.__deletionAdapterOfActionEntity = new EntityDeletionOrUpdateAdapter<ActionEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only, so an entity whose id has no row deletes nothing and raises
        // no error.
        return "DELETE FROM `action` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfActionEntity = new EntityDeletionOrUpdateAdapter<ActionEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is written back to itself and bound a second time as parameter 7 for the WHERE,
        // so an update never moves a row to another id. An id with no row updates nothing.
        return "UPDATE OR ABORT `action` SET `id` = ?,`recordTime` = ?,`actionType` = ?,`actionName` = ?,`actionValue` = ?,`exJson` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        if (value.getActionType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActionType());
        }
        if (value.getActionName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActionName());
        }
        if (value.getActionValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActionValue());
        }
        if (value.getExJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExJson());
        }
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than: with time 1000, a row recorded at 999 is removed and one at 1000 is
        // kept.
        final String _query = "DELETE FROM action WHERE recordTime < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery has no ORDER BY, so it picks ids in SQLite's scan order. For limit 10 and
        // offset 5 it skips five rows and deletes the next ten. In SQLite a negative limit means
        // no upper bound, so every row past the offset is deleted.
        final String _query = "DELETE FROM action WHERE id in (SELECT id from action LIMIT ? OFFSET ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRangeAndType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same windowing as the range delete, applied only among rows whose actionType equals the
        // bound type.
        final String _query = "DELETE FROM action WHERE id in (SELECT id from action WHERE actionType = ? LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void delete(ActionEntity... entity) {
    // Room's check that this blocking call is not made from inside a coroutine transaction; the
    // same guard opens each method below.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity inside the one transaction. Either all the
      // listed rows go or, on an exception, none do.
      __deletionAdapterOfActionEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBefore(long time) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction starts. The statement is released in finally
    // after endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBefore.release(_stmt);
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRange.acquire();
    int _argIndex = 1;
    // For example, limit 50 and offset 0 deletes the first 50 rows in scan order.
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
  public void deleteByRangeAndType(String type, int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRangeAndType.acquire();
    int _argIndex = 1;
    // A null type is bound as SQL NULL, and actionType = NULL is never true. So a null type
    // deletes nothing rather than deleting the untyped rows.
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, limit);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, offset);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRangeAndType.release(_stmt);
    }
  }

  @Override
  public List<ActionEntity> getAll() {
    // Newest first by id; an empty table yields an empty list.
    final String _sql = "SELECT * FROM action ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database. The cursor must be closed in finally whether
    // mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionName");
      final int _cursorIndexOfActionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "actionValue");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // getCount presizes the list to the row count, so adding rows never has to grow it.
      final List<ActionEntity> _result = new ArrayList<ActionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActionEntity _item;
        final int _tmpId;
        // id is read as an int although the write paths bind it as a long. Nullable text columns
        // come back as null strings.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpActionType;
        _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        final String _tmpActionName;
        _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        final String _tmpActionValue;
        _tmpActionValue = _cursor.getString(_cursorIndexOfActionValue);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new ActionEntity(_tmpId,_tmpRecordTime,_tmpActionType,_tmpActionName,_tmpActionValue,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public List<ActionEntity> getByRange(int limit, int offset) {
    // No ORDER BY, which matches the windowing of deleteByRange. For limit 20 and offset 40 this
    // skips 40 rows and returns at most 20.
    final String _sql = "SELECT * FROM action LIMIT ? OFFSET ?";
    // The second argument is the placeholder count and must equal the number of ? in the SQL, here
    // two.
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
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionName");
      final int _cursorIndexOfActionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "actionValue");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      final List<ActionEntity> _result = new ArrayList<ActionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpActionType;
        _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        final String _tmpActionName;
        _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        final String _tmpActionValue;
        _tmpActionValue = _cursor.getString(_cursorIndexOfActionValue);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new ActionEntity(_tmpId,_tmpRecordTime,_tmpActionType,_tmpActionName,_tmpActionValue,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ActionEntity> getByRangeAndType(String type, int limit, int offset) {
    final String _sql = "SELECT * FROM action WHERE actionType = ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // As in the typed delete, a null type matches no rows, and the result is an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionName");
      final int _cursorIndexOfActionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "actionValue");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      final List<ActionEntity> _result = new ArrayList<ActionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpActionType;
        _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        final String _tmpActionName;
        _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        final String _tmpActionValue;
        _tmpActionValue = _cursor.getString(_cursorIndexOfActionValue);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new ActionEntity(_tmpId,_tmpRecordTime,_tmpActionType,_tmpActionName,_tmpActionValue,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ActionEntity> getByType(String actionType) {
    // Unpaged: returns every row with the given type, in no declared order.
    final String _sql = "SELECT * from action where actionType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (actionType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, actionType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionName");
      final int _cursorIndexOfActionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "actionValue");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      final List<ActionEntity> _result = new ArrayList<ActionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpActionType;
        _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
        final String _tmpActionName;
        _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        final String _tmpActionValue;
        _tmpActionValue = _cursor.getString(_cursorIndexOfActionValue);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new ActionEntity(_tmpId,_tmpRecordTime,_tmpActionType,_tmpActionName,_tmpActionValue,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getTypes() {
    // Rows whose actionType is NULL collapse into a single null entry, because DISTINCT treats
    // NULLs as equal.
    final String _sql = "SELECT DISTINCT actionType from action";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the only column the query selects.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(ActionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction. If one insert aborts, setTransactionSuccessful is
      // skipped and endTransaction rolls back the rows already written.
      __insertionAdapterOfActionEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ActionEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated by its own id; missing rows are not inserted.
      __updateAdapterOfActionEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
