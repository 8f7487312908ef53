/*
 * Room database access for the logs table: it inserts a log entity and returns its row id, deletes
 * by one id or by all ids up to a bound, and reads the row with the lowest id. Each write runs in
 * its own transaction, and the two delete statements are shared and reused between calls.
 */
package db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import db.entity.DateConverters;
import db.entity.LogEntity;

import java.util.Date;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordDao_Impl implements RecordDao {
  // The database every query and transaction here goes through.
  private final RoomDatabase __db;

  // Binds a LogEntity's seven fields to the insert and runs it.
  private final EntityInsertionAdapter<LogEntity> __insertionAdapterOfLogEntity;

  // Turns Date values into long timestamps on write and back into Dates on read.
  private final DateConverters __dateConverters = new DateConverters();

  // Reused delete statement for one id; acquired and released around each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reused delete statement removing every row whose id is at most the given one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUpToId;

  public RecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogEntity = new EntityInsertionAdapter<LogEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL rather than 0; OR ABORT makes a constraint
        // conflict fail the insert.
        return "INSERT OR ABORT INTO `logs` (`id`,`time`,`level`,`type`,`message`,`process`,`thread`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogEntity value) {
        // Parameters run 1 to 7 in the column order of the query; the string fields bind NULL when
        // absent.
        stmt.bindLong(1, value.getId());
        final long _tmp;
        // The time is stored as the long the converter returns.
        _tmp = __dateConverters.toTimestamp(value.getTime());
        stmt.bindLong(2, _tmp);
        if (value.getLevel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevel());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getProcess() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProcess());
        }
        if (value.getThread() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThread());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM logs WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUpToId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM logs WHERE id <= ?";
        return _query;
      }
    };
  }

  @Override
  public long insertRecord(final LogEntity record) {
    // Room refuses to run this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's id; marking the transaction successful after it is what commits the
      // insert in endTransaction.
      long _result = __insertionAdapterOfLogEntity.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken here and given back in finally, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteUpToId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUpToId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // For id 5, every row with id 5 or below is removed, whatever gaps lie between.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUpToId.release(_stmt);
    }
  }

  @Override
  public LogEntity getFirst() {
    // Lowest id first, so with growing ids this is the earliest inserted row.
    final String _sql = "SELECT * FROM logs ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "process");
      final int _cursorIndexOfThread = CursorUtil.getColumnIndexOrThrow(_cursor, "thread");
      final LogEntity _result;
      // An empty table returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Date _tmpTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfTime);
        _tmpTime = __dateConverters.toDate(_tmp);
        final String _tmpLevel;
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpProcess;
        _tmpProcess = _cursor.getString(_cursorIndexOfProcess);
        final String _tmpThread;
        _tmpThread = _cursor.getString(_cursorIndexOfThread);
        // Columns are read by name, and the time is converted back to a Date.
        _result = new LogEntity(_tmpId,_tmpTime,_tmpLevel,_tmpType,_tmpMessage,_tmpProcess,_tmpThread);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query object are released whether or not reading succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}
