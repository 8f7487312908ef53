/*
 * Runs the local_data SQL directly. The constructor builds one reusable statement object per write
 * query. Insert and update bind whole entities through bindEntity, and getByStatus maps cursor
 * rows back into LocalDataEntity objects. Every write method runs inside its own transaction on
 * the shared database, so a batch either commits fully or is rolled back. The type column passes
 * through the same DataTypeConverter instance both when binding and when reading.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltavia.apm.core.tools.dispatcher.storage.constant.DataType;
import com.daltavia.apm.core.tools.dispatcher.storage.db.DataTypeConverter;
import com.daltavia.apm.core.tools.dispatcher.storage.entity.LocalDataEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LocalDataDao_Impl implements LocalDataDao {
  private final RoomDatabase __db;

  /**
   * Reused across insert calls instead of building the statement each time.
   */
  private final EntityInsertionAdapter<LocalDataEntity> __insertionAdapterOfLocalDataEntity;

  /**
   * A single converter shared by bindEntity and getByStatus, so type text is written and read
   * through the same mapping.
   */
  private final DataTypeConverter __dataTypeConverter = new DataTypeConverter();

  private final EntityDeletionOrUpdateAdapter<LocalDataEntity> __deletionAdapterOfLocalDataEntity;

  private final EntityDeletionOrUpdateAdapter<LocalDataEntity> __updateAdapterOfLocalDataEntity;

  private final SharedSQLiteStatement __preparedStmtOfChangeStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  public LocalDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalDataEntity = new EntityInsertionAdapter<LocalDataEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid. Any other id
        // is stored as given, and OR ABORT makes a clash with an existing id throw. Example: an
        // entity with id 0 gets a fresh id, while one with id 7 fails if row 7 already exists.
        return "INSERT OR ABORT INTO `local_data` (`id`,`status`,`upload_times`,`record_time`,`type`,`uuid`,`instance_id`,`process`,`properties`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalDataEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfLocalDataEntity = new EntityDeletionOrUpdateAdapter<LocalDataEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone, so the entity's other fields do not affect which row is removed; an
        // id with no row deletes nothing.
        return "DELETE FROM `local_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalDataEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLocalDataEntity = new EntityDeletionOrUpdateAdapter<LocalDataEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all nine columns of the row whose id is bound at position 10; an id with no
        // matching row changes nothing.
        return "UPDATE OR ABORT `local_data` SET `id` = ?,`status` = ?,`upload_times` = ?,`record_time` = ?,`type` = ?,`uuid` = ?,`instance_id` = ?,`process` = ?,`properties` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalDataEntity value) {
        bindEntity(stmt, value);
        // Position 10 is the WHERE id, after the nine SET values that bindEntity fills.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfChangeStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SET comes before WHERE, so the target status is parameter 1 and the source status is
        // parameter 2.
        final String _query = "UPDATE local_data SET status = ? WHERE status = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than, so a row whose record_time equals the cutoff is kept.
        final String _query = "DELETE FROM local_data WHERE record_time < ?";
        return _query;
      }
    };
  }

  /**
   * Binds the nine columns at positions 1 to 9, in the order the insert and update SQL lists them;
   * reordering either side would write values into the wrong columns. Each string value binds SQL
   * NULL when it is null instead of calling bindString.
   */
  private void bindEntity(SupportSQLiteStatement stmt, LocalDataEntity value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getStatus());
    stmt.bindLong(3, value.getUploadTimes());
    stmt.bindLong(4, value.getRecordTime());
    final String _tmp;
    // The enum goes through the converter to its stored text; a null result binds NULL.
    _tmp = __dataTypeConverter.toType(value.getType());
    if (_tmp == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, _tmp);
    }
    if (value.getUuid() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getUuid());
    }
    if (value.getInstanceId() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getInstanceId());
    }
    if (value.getProcess() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getProcess());
    }
    if (value.getProperties() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getProperties());
    }
  }

  @Override
  public void insert(LocalDataEntity... entities) {
    // Room's check that this blocking call is not made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any entity fails, the exception skips setTransactionSuccessful. endTransaction then
      // rolls back the entities already inserted earlier in the same call.
      __insertionAdapterOfLocalDataEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LocalDataEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update statement once per entity inside one transaction; a thrown error undoes
      // the whole batch.
      __updateAdapterOfLocalDataEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LocalDataEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each entity by id inside one transaction, so a failure part way leaves every row
      // in place.
      __deletionAdapterOfLocalDataEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void changeStatus(int from, int to) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeStatus.acquire();
    int _argIndex = 1;
    // Bound in SQL order, not parameter order. Example: changeStatus(1, 0) binds 0 then 1 and runs
    // SET status = 0 WHERE status = 1, moving every row with status 1 back to 0.
    _stmt.bindLong(_argIndex, to);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, from);
    // Binding happens before the transaction starts; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the next call can reuse the
      // shared statement.
      __preparedStmtOfChangeStatus.release(_stmt);
    }
  }

  @Override
  public void deleteBefore(long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    int _argIndex = 1;
    // Example: deleteBefore(1000) removes a row recorded at 999 and keeps one recorded at 1000.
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
  public List<LocalDataEntity> getByStatus(int status, int limit) {
    final String _sql = "SELECT * FROM local_data WHERE status = ? ORDER BY id LIMIT ?";
    // Takes a pooled query object with room for two arguments; release in the finally block hands
    // it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    // In SQLite a limit of 0 returns no rows, and a negative limit places no upper bound on the
    // rows returned.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Runs as a plain read, not inside a transaction started here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column by name and throws if the result lacks it, so a table missing a
      // column fails here rather than filling the wrong fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUploadTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_times");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
      final int _cursorIndexOfProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "process");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
      // Sized from the row count. With no matching rows the loop never runs and an empty list is
      // returned.
      final List<LocalDataEntity> _result = new ArrayList<LocalDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalDataEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpUploadTimes;
        _tmpUploadTimes = _cursor.getInt(_cursorIndexOfUploadTimes);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final DataType _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        // Stored text is turned back into the enum by the same converter that wrote it.
        _tmpType = __dataTypeConverter.fromType(_tmp);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpInstanceId;
        _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
        final String _tmpProcess;
        _tmpProcess = _cursor.getString(_cursorIndexOfProcess);
        final String _tmpProperties;
        _tmpProperties = _cursor.getString(_cursorIndexOfProperties);
        // Arguments follow the entity constructor's declared field order.
        _item = new LocalDataEntity(_tmpId,_tmpStatus,_tmpUploadTimes,_tmpRecordTime,_tmpType,_tmpUuid,_tmpInstanceId,_tmpProcess,_tmpProperties);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
