/*
 * Carries out Startup2Dao on a RoomDatabase by turning each method into SQLite work on the
 * startup2 table. The constructor builds three reusable statement holders: an insertion adapter
 * and a deletion adapter that bind StartupEntity2 fields, and a shared DELETE statement for range
 * deletes. Writes run inside a database transaction that commits only once
 * setTransactionSuccessful is reached, so a failure partway through rolls back the whole call.
 * Reads take a pooled query, walk a cursor, rebuild one StartupEntity2 per row, and close the
 * cursor and release the query in finally blocks.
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

import com.daltavia.apm.apmtools.dispatcher.storage.entity.StartupEntity2;

import java.util.ArrayList;
import java.util.List;

/**
 * The four fields are set once in the constructor and reused for the life of this object, while
 * the two read queries are built anew on each call.
 */
@SuppressWarnings("unchecked")
public final class Startup2Dao_Impl implements Startup2Dao {
  /**
   * Database that every adapter and query is tied to; it also supplies the begin, success and end
   * calls that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and binds the 13 StartupEntity2 fields to its 13 placeholders in column
   * order.
   */
  private final EntityInsertionAdapter<StartupEntity2> __insertionAdapterOfStartupEntity2;

  /**
   * Deletes by primary key only, so every other field of a passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<StartupEntity2> __deletionAdapterOfStartupEntity2;

  /**
   * Reusable DELETE for deleteByRange; each acquire is paired with a release so later calls can
   * borrow it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  public Startup2Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStartupEntity2 = new EntityInsertionAdapter<StartupEntity2>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next key, and any other id
        // is stored as given. Example: id 0 gets a fresh key, id 7 is stored as 7, and if row 7
        // already exists OR ABORT fails the statement with a constraint error.
        return "INSERT OR ABORT INTO `startup2` (`id`,`recordTime`,`startType`,`functionMap`,`firstShownActivity`,`applicationStartAt`,`applicationOnCreateStartAt`,`applicationOnCreateEndAt`,`applicationEndAt`,`launchActivityStartAt`,`launchActivityRenderStartAt`,`firstScreenAt`,`exJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartupEntity2 value) {
        // The Int id is widened to a long. Placeholder numbers 1 to 13 follow the column list in
        // the INSERT text, so reordering one without the other puts values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        stmt.bindLong(3, value.getStartType());
        // A missing text value is bound with bindNull and stored as SQL NULL; firstShownActivity
        // and exJson below follow the same pattern.
        if (value.getFunctionMap() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFunctionMap());
        }
        if (value.getFirstShownActivity() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstShownActivity());
        }
        // The seven Long fields pass straight through to placeholders 6 to 12 with no range
        // checks.
        stmt.bindLong(6, value.getApplicationStartAt());
        stmt.bindLong(7, value.getApplicationOnCreateStartAt());
        stmt.bindLong(8, value.getApplicationOnCreateEndAt());
        stmt.bindLong(9, value.getApplicationEndAt());
        stmt.bindLong(10, value.getLaunchActivityStartAt());
        stmt.bindLong(11, value.getLaunchActivityRenderStartAt());
        stmt.bindLong(12, value.getFirstScreenAt());
        if (value.getExJson() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExJson());
        }
      }
    };
    this.__deletionAdapterOfStartupEntity2 = new EntityDeletionOrUpdateAdapter<StartupEntity2>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; an entity whose id has no row deletes nothing and raises no error.
        return "DELETE FROM `startup2` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartupEntity2 value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the ids in the window and the outer DELETE removes them. With no
        // ORDER BY the window follows SQLite's scan order: limit 100 offset 0 removes the first
        // 100 rows that scan yields, and a negative limit sets no upper bound.
        final String _query = "DELETE FROM `startup2` WHERE id in (SELECT id from `startup2` LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(StartupEntity2... entities) {
    // Throws when called inside a suspending transaction, because this method opens its own
    // blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity goes in under one transaction. If the third of five inserts aborts, the
      // exception skips setTransactionSuccessful and endTransaction rolls back the first two as
      // well.
      __insertionAdapterOfStartupEntity2.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StartupEntity2... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id DELETE once per entity inside the same transaction, so the batch commits or
      // rolls back as a whole; an empty argument list deletes nothing.
      __deletionAdapterOfStartupEntity2.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement; the release in the finally block hands it back even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRange.acquire();
    int _argIndex = 1;
    // limit fills the first ? and offset the second, in the order they appear in the SQL.
    _stmt.bindLong(_argIndex, limit);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, offset);
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned, so callers cannot tell how many rows went.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRange.release(_stmt);
    }
  }

  @Override
  public List<StartupEntity2> getAll() {
    // Largest id first: ids 1, 2 and 3 come back as 3, 2, 1.
    final String _sql = "SELECT * FROM `startup2` ORDER BY id DESC";
    // Takes a pooled query object with zero bind arguments; the finally block puts it back in the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing null means no cancellation signal; the finally block closes the cursor this opens.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before the loop, so a missing column throws here
      // instead of misreading values row by row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfStartType = CursorUtil.getColumnIndexOrThrow(_cursor, "startType");
      final int _cursorIndexOfFunctionMap = CursorUtil.getColumnIndexOrThrow(_cursor, "functionMap");
      final int _cursorIndexOfFirstShownActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "firstShownActivity");
      final int _cursorIndexOfApplicationStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationStartAt");
      final int _cursorIndexOfApplicationOnCreateStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationOnCreateStartAt");
      final int _cursorIndexOfApplicationOnCreateEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationOnCreateEndAt");
      final int _cursorIndexOfApplicationEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationEndAt");
      final int _cursorIndexOfLaunchActivityStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "launchActivityStartAt");
      final int _cursorIndexOfLaunchActivityRenderStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "launchActivityRenderStartAt");
      final int _cursorIndexOfFirstScreenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstScreenAt");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // Sized to the row count. An empty table skips the loop and returns an empty list, not null.
      final List<StartupEntity2> _result = new ArrayList<StartupEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StartupEntity2 _item;
        final int _tmpId;
        // Text columns read with getString yield null for SQL NULL, which the nullable String
        // fields of StartupEntity2 accept.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final int _tmpStartType;
        _tmpStartType = _cursor.getInt(_cursorIndexOfStartType);
        final String _tmpFunctionMap;
        _tmpFunctionMap = _cursor.getString(_cursorIndexOfFunctionMap);
        final String _tmpFirstShownActivity;
        _tmpFirstShownActivity = _cursor.getString(_cursorIndexOfFirstShownActivity);
        final long _tmpApplicationStartAt;
        _tmpApplicationStartAt = _cursor.getLong(_cursorIndexOfApplicationStartAt);
        final long _tmpApplicationOnCreateStartAt;
        _tmpApplicationOnCreateStartAt = _cursor.getLong(_cursorIndexOfApplicationOnCreateStartAt);
        final long _tmpApplicationOnCreateEndAt;
        _tmpApplicationOnCreateEndAt = _cursor.getLong(_cursorIndexOfApplicationOnCreateEndAt);
        final long _tmpApplicationEndAt;
        _tmpApplicationEndAt = _cursor.getLong(_cursorIndexOfApplicationEndAt);
        final long _tmpLaunchActivityStartAt;
        _tmpLaunchActivityStartAt = _cursor.getLong(_cursorIndexOfLaunchActivityStartAt);
        final long _tmpLaunchActivityRenderStartAt;
        _tmpLaunchActivityRenderStartAt = _cursor.getLong(_cursorIndexOfLaunchActivityRenderStartAt);
        final long _tmpFirstScreenAt;
        _tmpFirstScreenAt = _cursor.getLong(_cursorIndexOfFirstScreenAt);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        // Arguments follow the StartupEntity2 constructor order, so that parameter list and this
        // call have to change together.
        _item = new StartupEntity2(_tmpId,_tmpRecordTime,_tmpStartType,_tmpFunctionMap,_tmpFirstShownActivity,_tmpApplicationStartAt,_tmpApplicationOnCreateStartAt,_tmpApplicationOnCreateEndAt,_tmpApplicationEndAt,_tmpLaunchActivityStartAt,_tmpLaunchActivityRenderStartAt,_tmpFirstScreenAt,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closing and query release happen on both the normal and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StartupEntity2> getByRange(int limit, int offset) {
    // Same row mapping as getAll but with no ORDER BY, so a page follows SQLite's scan order:
    // limit 20 offset 40 yields the 41st to 60th rows of that scan, fewer near the end, and none
    // once the offset passes the last row.
    final String _sql = "SELECT * FROM `startup2` LIMIT ? OFFSET ?";
    // Reserves two bind arguments on the pooled query, one for each ? in the SQL.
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
      final int _cursorIndexOfStartType = CursorUtil.getColumnIndexOrThrow(_cursor, "startType");
      final int _cursorIndexOfFunctionMap = CursorUtil.getColumnIndexOrThrow(_cursor, "functionMap");
      final int _cursorIndexOfFirstShownActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "firstShownActivity");
      final int _cursorIndexOfApplicationStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationStartAt");
      final int _cursorIndexOfApplicationOnCreateStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationOnCreateStartAt");
      final int _cursorIndexOfApplicationOnCreateEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationOnCreateEndAt");
      final int _cursorIndexOfApplicationEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationEndAt");
      final int _cursorIndexOfLaunchActivityStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "launchActivityStartAt");
      final int _cursorIndexOfLaunchActivityRenderStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "launchActivityRenderStartAt");
      final int _cursorIndexOfFirstScreenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstScreenAt");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      final List<StartupEntity2> _result = new ArrayList<StartupEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StartupEntity2 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final int _tmpStartType;
        _tmpStartType = _cursor.getInt(_cursorIndexOfStartType);
        final String _tmpFunctionMap;
        _tmpFunctionMap = _cursor.getString(_cursorIndexOfFunctionMap);
        final String _tmpFirstShownActivity;
        _tmpFirstShownActivity = _cursor.getString(_cursorIndexOfFirstShownActivity);
        final long _tmpApplicationStartAt;
        _tmpApplicationStartAt = _cursor.getLong(_cursorIndexOfApplicationStartAt);
        final long _tmpApplicationOnCreateStartAt;
        _tmpApplicationOnCreateStartAt = _cursor.getLong(_cursorIndexOfApplicationOnCreateStartAt);
        final long _tmpApplicationOnCreateEndAt;
        _tmpApplicationOnCreateEndAt = _cursor.getLong(_cursorIndexOfApplicationOnCreateEndAt);
        final long _tmpApplicationEndAt;
        _tmpApplicationEndAt = _cursor.getLong(_cursorIndexOfApplicationEndAt);
        final long _tmpLaunchActivityStartAt;
        _tmpLaunchActivityStartAt = _cursor.getLong(_cursorIndexOfLaunchActivityStartAt);
        final long _tmpLaunchActivityRenderStartAt;
        _tmpLaunchActivityRenderStartAt = _cursor.getLong(_cursorIndexOfLaunchActivityRenderStartAt);
        final long _tmpFirstScreenAt;
        _tmpFirstScreenAt = _cursor.getLong(_cursorIndexOfFirstScreenAt);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new StartupEntity2(_tmpId,_tmpRecordTime,_tmpStartType,_tmpFunctionMap,_tmpFirstShownActivity,_tmpApplicationStartAt,_tmpApplicationOnCreateStartAt,_tmpApplicationOnCreateEndAt,_tmpApplicationEndAt,_tmpLaunchActivityStartAt,_tmpLaunchActivityRenderStartAt,_tmpFirstScreenAt,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
