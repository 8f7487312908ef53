/*
 * Implements OkHttp3Dao on a RoomDatabase, converting OkHttpEntity3 objects to and from the twenty
 * columns of the `okhttp3` table; ten of them, startAt through endAt, hold long values. The
 * constructor builds an insert adapter, an id-keyed delete adapter and a shared range DELETE,
 * which the write methods reuse inside a per-call transaction that commits only when no exception
 * escapes. Reads borrow a pooled RoomSQLiteQuery, open a cursor, map rows to entities or url
 * strings, and close the cursor and release the query in finally. Every value is written and read
 * back unchanged, with no durations computed.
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

import com.daltavia.apm.apmtools.dispatcher.storage.entity.OkHttpEntity3;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class OkHttp3Dao_Impl implements OkHttp3Dao {
  /**
   * The one database that every holder and query here runs on; transactions are opened and closed
   * on it rather than on the statements.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert call; its statement is compiled on first use, then rebound for each
   * entity.
   */
  private final EntityInsertionAdapter<OkHttpEntity3> __insertionAdapterOfOkHttpEntity3;

  /**
   * Removes rows by id only, with one execution per entity.
   */
  private final EntityDeletionOrUpdateAdapter<OkHttpEntity3> __deletionAdapterOfOkHttpEntity3;

  /**
   * One cached compiled range DELETE; acquire lends it out and release returns it, and a caller
   * arriving while it is lent gets a separately compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRange;

  /**
   * Only wires up the holders; nothing touches the database until the first statement is acquired.
   */
  public OkHttp3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOkHttpEntity3 = new EntityInsertionAdapter<OkHttpEntity3>(__db) {
      @Override
      public String createQuery() {
        // Twenty columns and twenty placeholders, matched by position. nullif(?, 0) sends NULL
        // instead of an id of 0, so entities not yet saved do not all try to use key 0; a nonzero
        // id is written as given, and OR ABORT turns a key clash into an exception for that
        // statement, which then rolls back the whole insert call through its transaction.
        return "INSERT OR ABORT INTO `okhttp3` (`id`,`recordTime`,`url`,`method`,`requestSize`,`responseSize`,`requestCode`,`hostName`,`ipList`,`startAt`,`dnsStartAt`,`dnsEndAt`,`tcpStartAt`,`tcpEndAt`,`tlsStartAt`,`tlsEndAt`,`firstPackageStartAt`,`firstPackageEndAt`,`endAt`,`exJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OkHttpEntity3 value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecordTime());
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getMethod() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMethod());
        }
        stmt.bindLong(5, value.getRequestSize());
        stmt.bindLong(6, value.getResponseSize());
        stmt.bindLong(7, value.getRequestCode());
        if (value.getHostName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHostName());
        }
        if (value.getIpList() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIpList());
        }
        // The ten ...At values take slots 10 to 19 in the order startAt, dnsStartAt, dnsEndAt,
        // tcpStartAt, tcpEndAt, tlsStartAt, tlsEndAt, firstPackageStartAt, firstPackageEndAt,
        // endAt, the same order the reads pass them to the constructor; tlsEndAt, for instance, is
        // slot 16.
        stmt.bindLong(10, value.getStartAt());
        stmt.bindLong(11, value.getDnsStartAt());
        stmt.bindLong(12, value.getDnsEndAt());
        stmt.bindLong(13, value.getTcpStartAt());
        stmt.bindLong(14, value.getTcpEndAt());
        stmt.bindLong(15, value.getTlsStartAt());
        stmt.bindLong(16, value.getTlsEndAt());
        stmt.bindLong(17, value.getFirstPackageStartAt());
        stmt.bindLong(18, value.getFirstPackageEndAt());
        stmt.bindLong(19, value.getEndAt());
        if (value.getExJson() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExJson());
        }
      }
    };
    this.__deletionAdapterOfOkHttpEntity3 = new EntityDeletionOrUpdateAdapter<OkHttpEntity3>(__db) {
      @Override
      public String createQuery() {
        // Only id is compared; every other field of the passed entity is ignored, and an id absent
        // from the table deletes nothing without error.
        return "DELETE FROM `okhttp3` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OkHttpEntity3 value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery chooses which ids to remove; lacking ORDER BY, it counts rows in SQLite's
        // scan order, not the newest-first order of getAll, so a limit and offset taken from a
        // getAll listing may select different rows.
        final String _query = "DELETE FROM `okhttp3` WHERE id in (SELECT id from `okhttp3` LIMIT ? OFFSET ?)";
        return _query;
      }
    };
  }

  @Override
  public void insert(OkHttpEntity3... entities) {
    // Fails fast when a blocking call comes from a coroutine context inherited from a suspending
    // Room transaction, before this method opens its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One statement is bound and executed per entity, in array order. No entities means nothing
      // is written, though the empty transaction still commits; if the fourth of six throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the first three.
      __insertionAdapterOfOkHttpEntity3.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(OkHttpEntity3... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Executes the id DELETE once per entity; duplicates in the array or ids already gone match
      // nothing, and the count of removed rows is not passed back.
      __deletionAdapterOfOkHttpEntity3.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRange(int limit, int offset) {
    __db.assertNotSuspendingTransaction();
    // Must be matched by the release in finally; if that were skipped, the cached statement would
    // stay lent out and later calls would each compile their own.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRange.acquire();
    int _argIndex = 1;
    // limit binds to argument 1 and offset to argument 2, before the transaction opens. With limit
    // 500 and offset 100, the first 100 rows in scan order survive and up to the next 500 are
    // deleted; a negative limit means no limit in SQLite, so everything after the offset goes.
    _stmt.bindLong(_argIndex, limit);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, offset);
    __db.beginTransaction();
    try {
      // The number of rows removed is discarded; a range that starts beyond the last row removes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, in finally, so it is returned whether the delete
      // succeeded or threw.
      __preparedStmtOfDeleteByRange.release(_stmt);
    }
  }

  @Override
  public List<OkHttpEntity3> getAll() {
    final String _sql = "SELECT * FROM `okhttp3` ORDER BY id DESC";
    // Pooled query object with room for zero arguments; it goes back to the pool through release
    // in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false keeps the live cursor instead of a copy and null means no cancellation signal; Room
    // refuses this on the main thread unless the database allows main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All twenty indexes are resolved by name once per query instead of once per row; a column
      // missing from the result throws IllegalArgumentException here, before any entity is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfRequestSize = CursorUtil.getColumnIndexOrThrow(_cursor, "requestSize");
      final int _cursorIndexOfResponseSize = CursorUtil.getColumnIndexOrThrow(_cursor, "responseSize");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
      final int _cursorIndexOfIpList = CursorUtil.getColumnIndexOrThrow(_cursor, "ipList");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAt");
      final int _cursorIndexOfDnsStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dnsStartAt");
      final int _cursorIndexOfDnsEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dnsEndAt");
      final int _cursorIndexOfTcpStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tcpStartAt");
      final int _cursorIndexOfTcpEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tcpEndAt");
      final int _cursorIndexOfTlsStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tlsStartAt");
      final int _cursorIndexOfTlsEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tlsEndAt");
      final int _cursorIndexOfFirstPackageStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPackageStartAt");
      final int _cursorIndexOfFirstPackageEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPackageEndAt");
      final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // Presized with the cursor's row count; an empty table returns an empty list rather than
      // null.
      final List<OkHttpEntity3> _result = new ArrayList<OkHttpEntity3>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OkHttpEntity3 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpUrl;
        // A NULL url cell comes back as null from getString, and the same holds for method,
        // hostName, ipList and exJson.
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        final long _tmpRequestSize;
        _tmpRequestSize = _cursor.getLong(_cursorIndexOfRequestSize);
        final long _tmpResponseSize;
        _tmpResponseSize = _cursor.getLong(_cursorIndexOfResponseSize);
        final int _tmpRequestCode;
        _tmpRequestCode = _cursor.getInt(_cursorIndexOfRequestCode);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpIpList;
        _tmpIpList = _cursor.getString(_cursorIndexOfIpList);
        final long _tmpStartAt;
        // The ...At values are read with getLong exactly as stored; nothing is subtracted or
        // normalised on the way out.
        _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
        final long _tmpDnsStartAt;
        _tmpDnsStartAt = _cursor.getLong(_cursorIndexOfDnsStartAt);
        final long _tmpDnsEndAt;
        _tmpDnsEndAt = _cursor.getLong(_cursorIndexOfDnsEndAt);
        final long _tmpTcpStartAt;
        _tmpTcpStartAt = _cursor.getLong(_cursorIndexOfTcpStartAt);
        final long _tmpTcpEndAt;
        _tmpTcpEndAt = _cursor.getLong(_cursorIndexOfTcpEndAt);
        final long _tmpTlsStartAt;
        _tmpTlsStartAt = _cursor.getLong(_cursorIndexOfTlsStartAt);
        final long _tmpTlsEndAt;
        _tmpTlsEndAt = _cursor.getLong(_cursorIndexOfTlsEndAt);
        final long _tmpFirstPackageStartAt;
        _tmpFirstPackageStartAt = _cursor.getLong(_cursorIndexOfFirstPackageStartAt);
        final long _tmpFirstPackageEndAt;
        _tmpFirstPackageEndAt = _cursor.getLong(_cursorIndexOfFirstPackageEndAt);
        final long _tmpEndAt;
        _tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        // Positional call in the constructor's parameter order; the ten ...At arguments are all
        // long, so swapping two of them compiles yet silently exchanges their values.
        _item = new OkHttpEntity3(_tmpId,_tmpRecordTime,_tmpUrl,_tmpMethod,_tmpRequestSize,_tmpResponseSize,_tmpRequestCode,_tmpHostName,_tmpIpList,_tmpStartAt,_tmpDnsStartAt,_tmpDnsEndAt,_tmpTcpStartAt,_tmpTcpEndAt,_tmpTlsStartAt,_tmpTlsEndAt,_tmpFirstPackageStartAt,_tmpFirstPackageEndAt,_tmpEndAt,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OkHttpEntity3> getByRange(int limit, int offset) {
    // Pages without ORDER BY, in SQLite's scan order; limit 10, offset 30 returns the fourth block
    // of ten, and an offset beyond the row count yields an empty list.
    final String _sql = "SELECT * FROM `okhttp3` LIMIT ? OFFSET ?";
    // Sized for two arguments: 1 is limit, 2 is offset.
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
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfRequestSize = CursorUtil.getColumnIndexOrThrow(_cursor, "requestSize");
      final int _cursorIndexOfResponseSize = CursorUtil.getColumnIndexOrThrow(_cursor, "responseSize");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
      final int _cursorIndexOfIpList = CursorUtil.getColumnIndexOrThrow(_cursor, "ipList");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAt");
      final int _cursorIndexOfDnsStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dnsStartAt");
      final int _cursorIndexOfDnsEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dnsEndAt");
      final int _cursorIndexOfTcpStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tcpStartAt");
      final int _cursorIndexOfTcpEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tcpEndAt");
      final int _cursorIndexOfTlsStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tlsStartAt");
      final int _cursorIndexOfTlsEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tlsEndAt");
      final int _cursorIndexOfFirstPackageStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPackageStartAt");
      final int _cursorIndexOfFirstPackageEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPackageEndAt");
      final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      final List<OkHttpEntity3> _result = new ArrayList<OkHttpEntity3>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OkHttpEntity3 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        final long _tmpRequestSize;
        _tmpRequestSize = _cursor.getLong(_cursorIndexOfRequestSize);
        final long _tmpResponseSize;
        _tmpResponseSize = _cursor.getLong(_cursorIndexOfResponseSize);
        final int _tmpRequestCode;
        _tmpRequestCode = _cursor.getInt(_cursorIndexOfRequestCode);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpIpList;
        _tmpIpList = _cursor.getString(_cursorIndexOfIpList);
        final long _tmpStartAt;
        _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
        final long _tmpDnsStartAt;
        _tmpDnsStartAt = _cursor.getLong(_cursorIndexOfDnsStartAt);
        final long _tmpDnsEndAt;
        _tmpDnsEndAt = _cursor.getLong(_cursorIndexOfDnsEndAt);
        final long _tmpTcpStartAt;
        _tmpTcpStartAt = _cursor.getLong(_cursorIndexOfTcpStartAt);
        final long _tmpTcpEndAt;
        _tmpTcpEndAt = _cursor.getLong(_cursorIndexOfTcpEndAt);
        final long _tmpTlsStartAt;
        _tmpTlsStartAt = _cursor.getLong(_cursorIndexOfTlsStartAt);
        final long _tmpTlsEndAt;
        _tmpTlsEndAt = _cursor.getLong(_cursorIndexOfTlsEndAt);
        final long _tmpFirstPackageStartAt;
        _tmpFirstPackageStartAt = _cursor.getLong(_cursorIndexOfFirstPackageStartAt);
        final long _tmpFirstPackageEndAt;
        _tmpFirstPackageEndAt = _cursor.getLong(_cursorIndexOfFirstPackageEndAt);
        final long _tmpEndAt;
        _tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new OkHttpEntity3(_tmpId,_tmpRecordTime,_tmpUrl,_tmpMethod,_tmpRequestSize,_tmpResponseSize,_tmpRequestCode,_tmpHostName,_tmpIpList,_tmpStartAt,_tmpDnsStartAt,_tmpDnsEndAt,_tmpTcpStartAt,_tmpTcpEndAt,_tmpTlsStartAt,_tmpTlsEndAt,_tmpFirstPackageStartAt,_tmpFirstPackageEndAt,_tmpEndAt,_tmpExJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OkHttpEntity3> getByUrl(String url) {
    // Matches the url string exactly; every row with that url is returned, in no guaranteed order.
    final String _sql = "SELECT * FROM `okhttp3` WHERE url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds NULL for a null url, and since url = NULL is never true in SQL the query then returns
    // an empty list, even when rows with a NULL url exist.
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
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfRequestSize = CursorUtil.getColumnIndexOrThrow(_cursor, "requestSize");
      final int _cursorIndexOfResponseSize = CursorUtil.getColumnIndexOrThrow(_cursor, "responseSize");
      final int _cursorIndexOfRequestCode = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCode");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
      final int _cursorIndexOfIpList = CursorUtil.getColumnIndexOrThrow(_cursor, "ipList");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAt");
      final int _cursorIndexOfDnsStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dnsStartAt");
      final int _cursorIndexOfDnsEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "dnsEndAt");
      final int _cursorIndexOfTcpStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tcpStartAt");
      final int _cursorIndexOfTcpEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tcpEndAt");
      final int _cursorIndexOfTlsStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tlsStartAt");
      final int _cursorIndexOfTlsEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "tlsEndAt");
      final int _cursorIndexOfFirstPackageStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPackageStartAt");
      final int _cursorIndexOfFirstPackageEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPackageEndAt");
      final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
      final int _cursorIndexOfExJson = CursorUtil.getColumnIndexOrThrow(_cursor, "exJson");
      // Same row mapping as getAll; the result is empty when no row carries the requested url.
      final List<OkHttpEntity3> _result = new ArrayList<OkHttpEntity3>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OkHttpEntity3 _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        final long _tmpRequestSize;
        _tmpRequestSize = _cursor.getLong(_cursorIndexOfRequestSize);
        final long _tmpResponseSize;
        _tmpResponseSize = _cursor.getLong(_cursorIndexOfResponseSize);
        final int _tmpRequestCode;
        _tmpRequestCode = _cursor.getInt(_cursorIndexOfRequestCode);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpIpList;
        _tmpIpList = _cursor.getString(_cursorIndexOfIpList);
        final long _tmpStartAt;
        _tmpStartAt = _cursor.getLong(_cursorIndexOfStartAt);
        final long _tmpDnsStartAt;
        _tmpDnsStartAt = _cursor.getLong(_cursorIndexOfDnsStartAt);
        final long _tmpDnsEndAt;
        _tmpDnsEndAt = _cursor.getLong(_cursorIndexOfDnsEndAt);
        final long _tmpTcpStartAt;
        _tmpTcpStartAt = _cursor.getLong(_cursorIndexOfTcpStartAt);
        final long _tmpTcpEndAt;
        _tmpTcpEndAt = _cursor.getLong(_cursorIndexOfTcpEndAt);
        final long _tmpTlsStartAt;
        _tmpTlsStartAt = _cursor.getLong(_cursorIndexOfTlsStartAt);
        final long _tmpTlsEndAt;
        _tmpTlsEndAt = _cursor.getLong(_cursorIndexOfTlsEndAt);
        final long _tmpFirstPackageStartAt;
        _tmpFirstPackageStartAt = _cursor.getLong(_cursorIndexOfFirstPackageStartAt);
        final long _tmpFirstPackageEndAt;
        _tmpFirstPackageEndAt = _cursor.getLong(_cursorIndexOfFirstPackageEndAt);
        final long _tmpEndAt;
        _tmpEndAt = _cursor.getLong(_cursorIndexOfEndAt);
        final String _tmpExJson;
        _tmpExJson = _cursor.getString(_cursorIndexOfExJson);
        _item = new OkHttpEntity3(_tmpId,_tmpRecordTime,_tmpUrl,_tmpMethod,_tmpRequestSize,_tmpResponseSize,_tmpRequestCode,_tmpHostName,_tmpIpList,_tmpStartAt,_tmpDnsStartAt,_tmpDnsEndAt,_tmpTcpStartAt,_tmpTcpEndAt,_tmpTlsStartAt,_tmpTlsEndAt,_tmpFirstPackageStartAt,_tmpFirstPackageEndAt,_tmpEndAt,_tmpExJson);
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
    // DISTINCT leaves one row per url value; without ORDER BY the list order is not defined.
    final String _sql = "SELECT DISTINCT url FROM `okhttp3`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Read by position 0 with no name lookup, since the query returns a single column.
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
