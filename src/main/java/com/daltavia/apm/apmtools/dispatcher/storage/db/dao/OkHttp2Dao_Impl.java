/*
 * Implements OkHttp2Dao on a RoomDatabase, translating OkHttpEntity2 objects to and from the
 * sixteen columns of the `okhttp2` table. Writes go through three statement holders built once in
 * the constructor, an insert adapter, an id-keyed delete adapter and a shared range DELETE, and
 * each write method wraps its work in a transaction that commits only if no exception escapes.
 * Reads borrow a pooled RoomSQLiteQuery, bind any arguments, open a cursor, map every row to a new
 * entity, and close the cursor and release the query in finally. getUrls returns plain url strings
 * rather than entities.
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

import com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class OkHttp2Dao_Impl implements OkHttp2Dao {
  /**
   * Shared by every holder and query below; transactions are opened and closed on it rather than
   * on individual statements.
   */
  private final RoomDatabase __db;

  /**
   * Reusable across insert calls; its statement writes all sixteen columns for each entity.
   */
  private final EntityInsertionAdapter<OkHttpEntity2> __insertionAdapterOfOkHttpEntity2;

  /**
   * Deletes by id alone; see its bind method.
   */
  private final EntityDeletionOrUpdateAdapter<OkHttpEntity2> __deletionAdapterOfOkHttpEntity2;

  /**
   * A single cached range DELETE, lent out by acquire and handed back by release; a caller
   * arriving while it is lent receives a separately compiled statement instead of waiting.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  /**
   * Only creates the holders; no SQL is compiled until a statement is first acquired.
   */
  public OkHttp2Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOkHttpEntity2 = new EntityInsertionAdapter<OkHttpEntity2>(__db) {
      @Override
      public String createQuery() {
        // Columns and placeholders line up one to one, sixteen of each. nullif(?, 0) turns an id
        // of 0 into NULL rather than storing key 0, while a nonzero id is stored as given; OR
        // ABORT makes a clash on an existing id throw and undo this statement, after which the
        // caller's transaction rolls back the rest.
        return "INSERT OR ABORT INTO `okhttp2` (`id`,`recordTime`,`url`,`requestSize`,`responseSize`,`startTime`,`costTime`,`requestCode`,`method`,`hostName`,`ipList`,`dnsCost`,`tcpCost`,`tlsCost`,`firstPackageCost`,`exJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OkHttpEntity2 value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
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
        if (value.getMethod() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMethod());
        }
        if (value.getHostName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHostName());
        }
        if (value.getIpList() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIpList());
        }
        // The four cost fields take slots 12 to 15, in the same order the reads pass them back to
        // the constructor.
        stmt.bindLong(12, value.getDnsCost());
        stmt.bindLong(13, value.getTcpCost());
        stmt.bindLong(14, value.getTlsCost());
        stmt.bindLong(15, value.getFirstPackageCost());
        if (value.getExJson() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExJson());
        }
      }
    };
    this.__deletionAdapterOfOkHttpEntity2 = new EntityDeletionOrUpdateAdapter<OkHttpEntity2>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only; every other field of the passed entity is ignored.
        return "DELETE FROM `okhttp2` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OkHttpEntity2 value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The inner SELECT picks which ids go; without ORDER BY they come in SQLite's scan order,
        // not getAll's id DESC order, so the offset counts rows in that scan order.
        final String _query = "DELETE FROM `okhttp2` WHERE id in (SELECT id from `okhttp2` LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(OkHttpEntity2... entities) {
    // Throws if this blocking call comes from a coroutine context inherited from a suspending Room
    // transaction; checked before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes one row per entity on a single statement. Zero entities means no row is
      // written, yet the empty transaction still commits. If the third of five entities fails, the
      // exception skips setTransactionSuccessful and endTransaction rolls back the first two.
      __insertionAdapterOfOkHttpEntity2.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(OkHttpEntity2... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id DELETE for each entity in turn; the count of removed rows is not returned.
      // Repeated or unknown ids just match nothing.
      __deletionAdapterOfOkHttpEntity2.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    // This acquire and the release in finally must stay paired, or the cached statement stays lent
    // out and every later call compiles a new one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRange.acquire();
    int _argIndex = 1;
    // Binding happens outside the transaction; limit is argument 1 and offset argument 2, matching
    // LIMIT ? OFFSET ?. Limit 200, offset 0 clears up to 200 rows; a negative limit means no limit
    // in SQLite, clearing every row past the offset.
    _stmt.bindLong(_argIndex, limit);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, offset);
    __db.beginTransaction();
    try {
      // The affected row count is ignored; a range starting beyond the table deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the holder only after the transaction ends, on both success and failure.
      __preparedStmtOfDeleteByRange.release(_stmt);
    }
  }

  @Override
  public List<OkHttpEntity2> getAll() {
    final String _sql = "SELECT * FROM `okhttp2` ORDER BY id DESC";
    // Borrows a pooled query object sized for zero arguments; release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied and null passes no cancellation signal; as with the writes,
    // Room rejects this on the main thread unless main-thread queries are allowed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once per query, so the row loop does no name lookups;
      // a renamed or missing column fails here with IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfRequestSize = CursorUtil.getColumnIndexOrThrow(_cursor, "requestSize");
      final int _cursorIndexOfResponseSize = CursorUtil.getColumnIndexOrThrow(_cursor, "responseSize");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "costTime");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
      final int _cursorIndexOfIpList = CursorUtil.getColumnIndexOrThrow(_cursor, "ipList");
      final int _cursorIndexOfDnsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "dnsCost");
      final int _cursorIndexOfTcpCost = CursorUtil.getColumnIndexOrThrow(_cursor, "tcpCost");
      final int _cursorIndexOfTlsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "tlsCost");
      final int _cursorIndexOfFirstPackageCost = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPackageCost");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // Capacity comes from the row count; an empty table gives an empty list.
      final List<OkHttpEntity2> _result = new ArrayList<OkHttpEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OkHttpEntity2 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpUrl;
        // getString yields null for a NULL cell, so url, method, hostName, ipList and exJson may
        // come back null.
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
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpIpList;
        _tmpIpList = _cursor.getString(_cursorIndexOfIpList);
        final long _tmpDnsCost;
        _tmpDnsCost = _cursor.getLong(_cursorIndexOfDnsCost);
        final long _tmpTcpCost;
        _tmpTcpCost = _cursor.getLong(_cursorIndexOfTcpCost);
        final long _tmpTlsCost;
        _tmpTlsCost = _cursor.getLong(_cursorIndexOfTlsCost);
        final long _tmpFirstPackageCost;
        _tmpFirstPackageCost = _cursor.getLong(_cursorIndexOfFirstPackageCost);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        // Arguments are passed by position in the constructor's order; several neighbours share a
        // type, so swapping dnsCost and tcpCost would compile and silently mix the values.
        _item = new OkHttpEntity2(_tmpId,_tmpRecordTime,_tmpUrl,_tmpRequestSize,_tmpResponseSize,_tmpStartTime,_tmpCostTime,_tmpRequestCode,_tmpMethod,_tmpHostName,_tmpIpList,_tmpDnsCost,_tmpTcpCost,_tmpTlsCost,_tmpFirstPackageCost,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OkHttpEntity2> getByRange(int limit, int offset) {
    // No ORDER BY: pages follow SQLite's scan order rather than getAll's newest-first order. With
    // limit 25, offset 50 this returns rows 51 to 75 of that order; an offset past the last row
    // returns an empty list.
    final String _sql = "SELECT * FROM `okhttp2` LIMIT ? OFFSET ?";
    // Two arguments, bound next in LIMIT then OFFSET order.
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
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
      final int _cursorIndexOfIpList = CursorUtil.getColumnIndexOrThrow(_cursor, "ipList");
      final int _cursorIndexOfDnsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "dnsCost");
      final int _cursorIndexOfTcpCost = CursorUtil.getColumnIndexOrThrow(_cursor, "tcpCost");
      final int _cursorIndexOfTlsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "tlsCost");
      final int _cursorIndexOfFirstPackageCost = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPackageCost");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      final List<OkHttpEntity2> _result = new ArrayList<OkHttpEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OkHttpEntity2 _item;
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
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpIpList;
        _tmpIpList = _cursor.getString(_cursorIndexOfIpList);
        final long _tmpDnsCost;
        _tmpDnsCost = _cursor.getLong(_cursorIndexOfDnsCost);
        final long _tmpTcpCost;
        _tmpTcpCost = _cursor.getLong(_cursorIndexOfTcpCost);
        final long _tmpTlsCost;
        _tmpTlsCost = _cursor.getLong(_cursorIndexOfTlsCost);
        final long _tmpFirstPackageCost;
        _tmpFirstPackageCost = _cursor.getLong(_cursorIndexOfFirstPackageCost);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new OkHttpEntity2(_tmpId,_tmpRecordTime,_tmpUrl,_tmpRequestSize,_tmpResponseSize,_tmpStartTime,_tmpCostTime,_tmpRequestCode,_tmpMethod,_tmpHostName,_tmpIpList,_tmpDnsCost,_tmpTcpCost,_tmpTlsCost,_tmpFirstPackageCost,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OkHttpEntity2> getByUrl(String url) {
    // Exact equality on the url string; every row with that url is returned, in no set order.
    final String _sql = "SELECT * FROM `okhttp2` WHERE url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url is bound as NULL, and because url = NULL is never true in SQL, the result is then
    // an empty list even if rows with a NULL url exist.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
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
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
      final int _cursorIndexOfIpList = CursorUtil.getColumnIndexOrThrow(_cursor, "ipList");
      final int _cursorIndexOfDnsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "dnsCost");
      final int _cursorIndexOfTcpCost = CursorUtil.getColumnIndexOrThrow(_cursor, "tcpCost");
      final int _cursorIndexOfTlsCost = CursorUtil.getColumnIndexOrThrow(_cursor, "tlsCost");
      final int _cursorIndexOfFirstPackageCost = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPackageCost");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // Same row mapping as getAll; the list is empty when no row carries that url.
      final List<OkHttpEntity2> _result = new ArrayList<OkHttpEntity2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OkHttpEntity2 _item;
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
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpIpList;
        _tmpIpList = _cursor.getString(_cursorIndexOfIpList);
        final long _tmpDnsCost;
        _tmpDnsCost = _cursor.getLong(_cursorIndexOfDnsCost);
        final long _tmpTcpCost;
        _tmpTcpCost = _cursor.getLong(_cursorIndexOfTcpCost);
        final long _tmpTlsCost;
        _tmpTlsCost = _cursor.getLong(_cursorIndexOfTlsCost);
        final long _tmpFirstPackageCost;
        _tmpFirstPackageCost = _cursor.getLong(_cursorIndexOfFirstPackageCost);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new OkHttpEntity2(_tmpId,_tmpRecordTime,_tmpUrl,_tmpRequestSize,_tmpResponseSize,_tmpStartTime,_tmpCostTime,_tmpRequestCode,_tmpMethod,_tmpHostName,_tmpIpList,_tmpDnsCost,_tmpTcpCost,_tmpTlsCost,_tmpFirstPackageCost,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUrls() {
    // DISTINCT collapses repeated urls into one row each; with no ORDER BY the order of the list
    // is not defined.
    final String _sql = "SELECT DISTINCT url FROM `okhttp2`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Read by position 0 without a name lookup, as the query selects only url.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
