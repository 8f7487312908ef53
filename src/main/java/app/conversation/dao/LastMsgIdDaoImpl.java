/*
 * Stores and reads LastMsgId records in the LastMsg table of a Room database. The constructor
 * builds an insertion adapter once. insertLastMsgId runs that adapter inside a transaction.
 * queryLastMsgId copies the id and lastId columns of the first row matching an id into a new
 * LastMsgId, or returns null when no row matches.
 */
package app.conversation.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltavia.ui.message.db.table.LastMsgId;

public final class LastMsgIdDaoImpl implements LastMsgIdDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LastMsgId> __insertionAdapterOfLastMsgId;

  public LastMsgIdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder 1 takes id and placeholder 2 takes lastId, in the column order of the SQL; a
    // null getter binds SQL NULL. With INSERT OR REPLACE, a row that clashes on a unique key is
    // overwritten instead of failing the insert.
    this.__insertionAdapterOfLastMsgId = new EntityInsertionAdapter<LastMsgId>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LastMsg` (`id`,`lastId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastMsgId value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getLastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastId());
        }
      }
    };
  }

  @Override
  public void insertLastMsgId(LastMsgId lastMsgId) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    try {
      __insertionAdapterOfLastMsgId.insert(lastMsgId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LastMsgId queryLastMsgId(String id) {
    final String _sql = "select * from LastMsg where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
      final LastMsgId _result;
      if(_cursor.moveToFirst()) {
        _result = new LastMsgId();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpLastId;
        _tmpLastId = _cursor.getString(_cursorIndexOfLastId);
        _result.setLastId(_tmpLastId);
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
