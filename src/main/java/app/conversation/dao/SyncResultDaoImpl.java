/*
 * Stores and reads SyncResult records in the sync_result table through Room. insertSyncResult
 * writes one record with INSERT OR REPLACE inside a transaction. querySyncResult reads the table
 * with no filter and copies the first row it gets into a new SyncResult, or returns null when the
 * table is empty.
 */
package app.conversation.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltavia.ui.message.db.table.SyncResult;

public final class SyncResultDaoImpl implements SyncResultDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SyncResult> __insertionAdapterOfSyncResult;

  public SyncResultDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncResult = new EntityInsertionAdapter<SyncResult>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sync_result` (`id`,`first`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncResult value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // first has no null branch, so its getter value is bound straight as an integer.
        stmt.bindLong(2, value.getFirst());
      }
    };
  }

  @Override
  public void insertSyncResult(SyncResult syncResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    try {
      __insertionAdapterOfSyncResult.insert(syncResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SyncResult querySyncResult() {
    final String _sql = "select * from sync_result";
    // Zero bind arguments because the SQL has no placeholders. With no WHERE or ORDER BY, SQLite
    // decides which row comes first when the table holds several.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "first");
      final SyncResult _result;
      if(_cursor.moveToFirst()) {
        _result = new SyncResult();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpFirst;
        _tmpFirst = _cursor.getInt(_cursorIndexOfFirst);
        _result.setFirst(_tmpFirst);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
