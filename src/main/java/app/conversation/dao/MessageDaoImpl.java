/*
 * Reads and writes rows of the msg table through Room. Each row maps to a V2HttpMsgBean, or, when
 * joined with the member table, to a V2HttpMsgBeanAndMember. Writes go through an INSERT OR
 * REPLACE adapter or through shared UPDATE/DELETE statements built once in the constructor. Each
 * write runs in its own transaction that commits only when setTransactionSuccessful was reached.
 * Reads acquire a pooled query, bind arguments in placeholder order, copy the cursor column by
 * column, and then close the cursor and release the query in a finally block. The bosom_friend
 * column is stored as converted text: one converter instance turns it into a string on insert and
 * back on every read.
 */
package app.conversation.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.conversation.converter.BosomFriendConverter;

import com.daltavia.ui.message.bean.v2.V2HttpMsgBean;
import com.daltavia.ui.message.bean.v2.V2HttpMsgBeanAndMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpMsgDao against one RoomDatabase. Every field is final and set before any method
 * runs. Shared statements are acquired and released per call, so one instance serves repeated
 * calls without holding per-call state between them.
 */
public final class MessageDaoImpl implements HttpMsgDao {
  /**
   * The database behind every query, statement and transaction in this class. The same instance is
   * handed to the adapter and to each shared statement, so they compile against it and join its
   * transactions.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole V2HttpMsgBean rows. Its bind method must keep the same 1..12 order as the column
   * list in its createQuery, or values land in the wrong columns without any error.
   */
  public final EntityInsertionAdapter<V2HttpMsgBean> __insertionAdapterOfV2HttpMsgBean;

  /**
   * The single converter instance used in both directions. The insertion adapter reaches it
   * through getConverter when binding bosom_friend, and every read path calls fromJson on it. A
   * change to its string format therefore affects rows written before and after the change alike.
   */
  public final BosomFriendConverter bosomFriendConverter = new BosomFriendConverter();

  /**
   * Compiled DELETE keyed on conversation_id. It is kept for the life of the DAO so that repeated
   * deletes reuse one statement. deleteHttpMsgsByOwner acquires and releases it around each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByConversation;

  /**
   * Compiled DELETE keyed on msg_id, reused by deleteHttpMsgById in the same
   * acquire/execute/release pattern.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByMsgId;

  /**
   * Kept for the life of the DAO so that repeated lock changes reuse one compiled statement
   * instead of compiling SQL per call.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLock;

  /**
   * Compiled UPDATE that replaces only content for one msg_id. updateHttpMsgStatus uses it, and it
   * leaves msg_lock and every other column as they were.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateHttpMsgStatus;

  /**
   * Only builds the adapter and statement objects. Their SQL is taken from createQuery when a
   * statement is first acquired, so construction issues no query against the database.
   */
  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // When a bean is inserted, the adapter binds it with bind and executes the statement from
    // createQuery. For a list, it reuses one statement and repeats bind and execute per bean, so
    // three beans mean three executions.
    this.__insertionAdapterOfV2HttpMsgBean = new EntityInsertionAdapter<V2HttpMsgBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a bean conflicting with an existing row on a unique or primary-key
        // constraint causes that row to be deleted and the new one inserted. Re-inserting a
        // message therefore rewrites all twelve columns instead of failing. Placeholder n pairs
        // with the nth column named here.
        return "INSERT OR REPLACE INTO `msg` (`msg_id`,`msg_lock`,`conversation_id`,`member_id`,`created_at`,`meta_type`,`need_realname`,`no_popup`,`content`,`valid_rounds`,`encryption_type`,`bosom_friend`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, V2HttpMsgBean value) {
        // Android's statement binding rejects a null string, so each nullable reference field is
        // bound as SQL NULL when it is absent instead of being passed through.
        if (value.getMsg_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsg_id());
        }
        // msg_lock is stored as NULL when the bean holds null. The reads check isNull to restore
        // null instead of 0, so "no lock value" and 0 stay distinct across a round trip.
        if (value.getMsg_lock() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMsg_lock());
        }
        if (value.getConversation_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConversation_id());
        }
        if (value.getMember_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMember_id());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreated_at());
        }
        if (value.getMeta_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeta_type());
        }
        // Booleans are stored as 1 or 0. Every read path in this class turns them back with != 0,
        // so this pair of encodings must change together.
        final int _tmp = value.getNeed_realname() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.getNo_popup() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
        // valid_rounds is bound without a null branch. For every bean this column is written as a
        // number, never as NULL.
        stmt.bindLong(10, value.getValid_rounds());
        if (value.getEncryption_type() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEncryption_type());
        }
        // bosom_friend goes through the enclosing DAO's converter. Whatever string toJson returns
        // is stored as-is; a null return is stored as NULL. Readers pass the stored text back
        // through fromJson.
        final String _tmp_2 = MessageDaoImpl.getConverter(MessageDaoImpl.this).toJson(value.getBosom_friend());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
      }
    };
    // Shared DELETE behind deleteHttpMsgsByOwner. One execution removes every message of one
    // conversation.
    this.__preparedStmtOfDeleteByConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from msg where conversation_id=?";
        return _query;
      }
    };
    // Shared DELETE behind deleteHttpMsgById. It removes only rows whose msg_id equals the bound
    // value.
    this.__preparedStmtOfDeleteByMsgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from msg where msg_id=?";
        return _query;
      }
    };
    // Used by updateHttpMsgState. The first placeholder is the new msg_lock value and the second is
    // the msg_id.
    this.__preparedStmtOfUpdateLock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update msg set msg_lock = ? where msg_id = ?";
        return _query;
      }
    };
    // Created but not kept; no method uses this statement.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update msg set msg_lock = ?,content = ? where msg_id = ?";
        return _query;
      }
    };
    // Shared UPDATE behind updateHttpMsgStatus. Placeholder 1 takes the new content and
    // placeholder 2 the msg_id, so the method must bind in that order.
    this.__preparedStmtOfUpdateHttpMsgStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update msg set content = ? where msg_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts a batch inside one transaction, so the batch is all-or-nothing. If binding or
   * converting any bean throws, setTransactionSuccessful is skipped and endTransaction rolls back
   * the beans already written by this call. An empty list opens and commits a transaction that
   * changes nothing.
   */
  @Override
  public void insertHttpMsgs(List<? extends V2HttpMsgBean> V2HttpMsgBeans) {
    // Room rejects blocking database access from a coroutine context inherited from a suspending
    // transaction. This check makes that mistake fail immediately rather than at the query.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfV2HttpMsgBean.insert(V2HttpMsgBeans);
      // Placed after the insert inside try, so any exception from insert skips it and leaves the
      // transaction unmarked.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure: it commits if the transaction was marked successful and
      // rolls back otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Counts rows whose encryption_type equals 'AES'. Rows with NULL or any other value are not
   * counted; countAllHttpMsgs covers the NULL case.
   */
  @Override
  public int countHttpMsgs() {
    final String _sql = "SELECT count(1) FROM msg where encryption_type in ('AES')";
    // The SQL has no placeholders, so the argument count is 0. The query object comes from Room's
    // pool and is released exactly once in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the result into memory, and null means no cancellation signal.
    // The returned cursor is live and must be closed here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row, so the else branch only guards against an empty cursor by
      // returning 0 instead of throwing.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both cleanup steps run even when reading the cursor throws, so neither the cursor nor the
      // pooled query is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every message whose conversation_id equals the argument, in one transaction. A null
   * argument is bound as NULL; conversation_id = NULL is never true in SQL, so nothing is deleted.
   */
  @Override
  public void deleteHttpMsgsByOwner(String conversation_id) {
    __db.assertNotSuspendingTransaction();
    // The shared compiled statement is handed out here. It must be released in the finally block
    // below so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConversation.acquire();
    // Placeholders are numbered from 1, as in SQLite; index 1 is the only one in this statement.
    int _argIndex = 1;
    if (conversation_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, conversation_id);
    }
    // Binding happens before the transaction starts and only execution runs inside it. A failure
    // while binding therefore never leaves a transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs even when execution throws, so the shared statement is always returned for the next
      // caller.
      __preparedStmtOfDeleteByConversation.release(_stmt);
    }
  }

  /**
   * Removes rows whose msg_id equals the argument, using the same bind, transaction and release
   * pattern as deleteHttpMsgsByOwner. An absent id changes no row and raises nothing. A null id is
   * bound as NULL and matches nothing.
   */
  @Override
  public void deleteHttpMsgById(String msg_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMsgId.acquire();
    int _argIndex = 1;
    if (msg_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msg_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMsgId.release(_stmt);
    }
  }

  /**
   * Returns the message of the given conversation with the greatest created_at, or null when the
   * conversation has no rows or the argument is null. When several rows share the greatest
   * created_at, the SQL does not fix which one is returned.
   */
  @Override
  public V2HttpMsgBean queryHttpMsgById(String conversationId) {
    // desc with limit 1 keeps only the newest row, so reading the first cursor row is enough. For
    // created_at values 'a', 'c' and 'b', the 'c' row comes back.
    final String _sql = "select * from msg where conversation_id=? order by created_at desc limit 1";
    // 1 is the placeholder count and must equal the number of '?' in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor call as in countHttpMsgs: not copied, no cancellation signal, closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query instead of per row.
      // getColumnIndexOrThrow throws if the select * result lacks any of these twelve columns.
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final V2HttpMsgBean _result;
      // moveToFirst returns false on an empty result, which leads to the null return in the else
      // branch.
      if (_cursor.moveToFirst()) {
        _result = new V2HttpMsgBean();
        final String _tmpMsg_id;
        // getString returns null for a NULL column, so nullable string fields round-trip as null.
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        // isNull is checked first because getInt on a NULL column yields 0, which would turn a
        // missing lock into a lock of 0.
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _result.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _result.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _result.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _result.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        // Any non-zero stored value counts as true. With the writer's encoding, 1 reads as true
        // and 0 as false; a stored 2 would also read as true.
        _tmpNeed_realname = _tmp != 0;
        _result.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _result.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final int _tmpValid_rounds;
        // Read with getInt and no isNull check, so a NULL in valid_rounds becomes 0.
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _result.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _result.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        // The stored string goes back through the shared converter, the inverse of the toJson call
        // in the insertion adapter's bind.
        _result.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even if column lookup or conversion threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one page of a conversation's history, newest first, joined with sender profile
   * columns. lastId is compared against created_at with a strict less-than, not against msg_id.
   * offset is used as the LIMIT, so it is the page size. Rows of type HobbyQuestionCard are left
   * out. Example: with lastId set to the created_at of the oldest row already shown and offset 20,
   * the next 20 or fewer older messages come back.
   */
  @Override
  public List<V2HttpMsgBeanAndMember> queryHttpMsgMembers(String conversationId, String lastId,
      Integer offset) {
    // The left join keeps messages whose member_id has no member row; for those rows the member
    // columns are NULL. meta_type != 'HobbyQuestionCard' is also not true when meta_type is NULL,
    // so NULL-typed rows are excluded as well.
    final String _sql = "SELECT msg.* ,nick_name,sex,age,avatar_url,vip,online,location,high_risk_tips FROM msg left join member on msg.member_id = member.id where conversation_id=? and created_at<? and meta_type != 'HobbyQuestionCard' order by created_at desc limit ?";
    // Three placeholders, bound below in order: conversation id, created_at bound, row limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 2;
    if (lastId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lastId);
    }
    _argIndex = 3;
    if (offset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, offset);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor call as above: not copied into memory, no cancellation signal, closed in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      // These eight lookups need the join's extra columns. Against a plain select * from msg they
      // would throw.
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighRiskTips = CursorUtil.getColumnIndexOrThrow(_cursor, "high_risk_tips");
      // getCount presizes the list to the number of result rows, so adding items never grows the
      // backing array.
      final List<V2HttpMsgBeanAndMember> _result = new ArrayList<V2HttpMsgBeanAndMember>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once. An empty result
      // yields an empty list, never null.
      while(_cursor.moveToNext()) {
        final V2HttpMsgBeanAndMember _item;
        _item = new V2HttpMsgBeanAndMember();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _item.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _item.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _item.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _item.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _item.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _item.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _item.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
        final String _tmpNick_name;
        // For a message without a matching member row, nick_name, avatar_url, location and
        // high_risk_tips come back null.
        _tmpNick_name = _cursor.getString(_cursorIndexOfNickName);
        _item.setNick_name(_tmpNick_name);
        final int _tmpSex;
        // sex, age and online are plain ints. A NULL from an unmatched join reads as 0, the same
        // as a stored 0.
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpAvatar_url;
        _tmpAvatar_url = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.setAvatar_url(_tmpAvatar_url);
        final boolean _tmpVip;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVip);
        // vip follows the same non-zero-is-true rule as the message booleans, so an unmatched join
        // row reads as false.
        _tmpVip = _tmp_3 != 0;
        _item.setVip(_tmpVip);
        final int _tmpOnline;
        _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        _item.setOnline(_tmpOnline);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final String _tmpHigh_risk_tips;
        _tmpHigh_risk_tips = _cursor.getString(_cursorIndexOfHighRiskTips);
        _item.setHigh_risk_tips(_tmpHigh_risk_tips);
        // Items are added in cursor order, so the list keeps the newest-first order set by the
        // ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts one member's Text, Image or Audio messages in one conversation. If either argument is
   * null, its equality test is never true and the count is 0. Example: 3 Text, 1 Image and 2
   * messages of other types from that member count as 4.
   */
  @Override
  public int countHttpMsgsByOwner(String conversation_id, String member_id) {
    final String _sql = "SELECT count(*) FROM msg where conversation_id=? and member_id=? and meta_type in ('Text','Image','Audio')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conversation_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversation_id);
    }
    _argIndex = 2;
    if (member_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member_id);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor call as above. The single COUNT row is read by position 0, since the SQL selects
    // one column.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts every row in msg regardless of conversation, type or encryption_type. The sum of
   * countHttpMsgs and countAllHttpMsgs can be smaller, because a row whose encryption_type is
   * neither 'AES', NULL nor one of the two literals in countAllHttpMsgs falls into neither count.
   */
  @Override
  public int getTotal() {
    final String _sql = "SELECT count(1) from msg";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the smallest created_at among the member's Text, Image or Audio messages in any
   * conversation, because the ORDER BY is ascending. The result is a created_at value, not a
   * message id. It is null when no such message exists.
   */
  @Override
  public String queryHttpMsgLastId(String member_id) {
    // There is no conversation filter, so member_id alone selects the rows; the three OR'd types
    // are the same set as the IN list in countHttpMsgsByOwner.
    final String _sql = "select created_at from msg where member_id = ? and (meta_type = 'Text' or meta_type = 'Image' or meta_type = 'Audio') order by created_at limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (member_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Reads the only selected column. The value can itself be null if created_at was stored as
        // NULL, so a null result does not prove that the member has no message.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the listed-type message from one member in one conversation with the greatest msg_id,
   * or null. Ordering uses msg_id, not created_at. msg_id is bound and read as a string, and
   * SQLite compares text values character by character, so for text ids '9' sorts above '10'.
   */
  @Override
  public V2HttpMsgBean findMessage(String conversation_id, String member_id) {
    // Seven meta_type values qualify. Rows of any other type, or with NULL meta_type, are skipped.
    // A null argument matches no row, so the result is null.
    final String _sql = "select * from msg where conversation_id=? and member_id =?  and meta_type in ('Text','Audio','Image','ExchangeWechat','ConsumeRecord','SyriVel','PostCard') order by msg_id desc limit 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conversation_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversation_id);
    }
    _argIndex = 2;
    if (member_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member_id);
    }
    __db.assertNotSuspendingTransaction();
    // Row mapping below follows queryHttpMsgById: isNull guard for msg_lock, non-zero-is-true
    // booleans, converter for bosom_friend.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final V2HttpMsgBean _result;
      if (_cursor.moveToFirst()) {
        _result = new V2HttpMsgBean();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _result.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _result.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _result.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _result.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _result.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _result.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _result.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _result.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _result.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overwrites only the content column of the message with the given msgId; msg_lock and the other
   * columns stay as they were. Null content stores NULL. An unknown or null msgId updates no row
   * and raises nothing.
   */
  @Override
  public void updateHttpMsgStatus(String content, String msgId) {
    __db.assertNotSuspendingTransaction();
    // Binding follows the SQL order: content is placeholder 1 and msgId is placeholder 2. Swapping
    // them would update a row keyed on the content text, most likely none, without any error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHttpMsgStatus.acquire();
    int _argIndex = 1;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    // As with the deletes, only execution runs inside the transaction. The statement is released
    // in finally whatever the outcome.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHttpMsgStatus.release(_stmt);
    }
  }

  /**
   * Deletes every message whose conversation_id is in the given list. The IN list is built at run
   * time because its length varies per call. Null items are bound as NULL and match nothing. A
   * null list throws NullPointerException at size() before any SQL runs.
   */
  @Override
  public void deleteHttpMsgsByIds(List<String> conversation_id) {
    __db.assertNotSuspendingTransaction();
    // For three ids the builder produces "DELETE FROM msg WHERE conversation_id in (?,?,?)". The
    // placeholder count must equal the number of items bound below.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM msg WHERE conversation_id in (");
    final int _inputSize = conversation_id.size();
    // SQLite caps the number of host parameters in one statement, so a list longer than that cap
    // fails when the statement is compiled.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than taken from a shared statement, since the SQL text
    // changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Items are bound in iteration order to placeholders 1..n: for ['a','b'], 'a' goes to 1 and
    // 'b' to 2.
    for (String _item : conversation_id) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The whole multi-row delete is one statement inside one transaction, so either all matching
    // rows go or none do.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row whose msg_id equals the argument, or null when none matches or the argument is
   * null. The parameter is bound against msg_id, not conversation_id.
   */
  @Override
  public V2HttpMsgBean queryLatestHttpMsg(String conversation_id) {
    // Only the first row is read, so at most one bean is returned even if several rows matched.
    final String _sql = "select * from msg where msg_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversation_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversation_id);
    }
    __db.assertNotSuspendingTransaction();
    // Mapping follows queryHttpMsgById: twelve columns looked up by name, then one bean filled
    // from the first row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final V2HttpMsgBean _result;
      if (_cursor.moveToFirst()) {
        _result = new V2HttpMsgBean();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _result.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _result.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _result.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _result.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _result.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _result.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _result.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _result.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _result.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists one member's messages of one meta_type whose created_at compares greater than the given
   * number. There is no ORDER BY, so the list order is whatever SQLite yields. A null member_id or
   * meta_type matches nothing and gives an empty list.
   */
  @Override
  public List<V2HttpMsgBean> queryHttpMsgsSince(String member_id, String meta_type,
      long created_at) {
    final String _sql = "SELECT * FROM msg where member_id=? and meta_type = ?  and created_at > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (member_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member_id);
    }
    _argIndex = 2;
    if (meta_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meta_type);
    }
    _argIndex = 3;
    // The only argument bound as a number. The primitive long parameter cannot be null, so there
    // is no NULL branch.
    _statement.bindLong(_argIndex, created_at);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      // Presized from getCount. The loop below copies each row into a fresh bean the same way as
      // the other list readers.
      final List<V2HttpMsgBean> _result = new ArrayList<V2HttpMsgBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final V2HttpMsgBean _item;
        _item = new V2HttpMsgBean();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _item.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _item.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _item.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _item.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _item.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _item.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _item.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to contactSize rows whose encryption_type is 'AES', the set countHttpMsgs counts.
   * There is no ORDER BY and no offset, so which rows and in what order is up to SQLite, and a
   * repeat call with the same size draws from the same set rather than the next rows. 0 gives an
   * empty list; SQLite treats a negative LIMIT as no limit.
   */
  @Override
  public List<V2HttpMsgBean> queryHttpMsgsByLimit(int contactSize) {
    final String _sql = "SELECT * from msg where encryption_type in ('AES') limit?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int widens to long without loss when bound into LIMIT.
    _statement.bindLong(_argIndex, contactSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final List<V2HttpMsgBean> _result = new ArrayList<V2HttpMsgBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final V2HttpMsgBean _item;
        _item = new V2HttpMsgBean();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _item.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _item.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _item.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _item.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _item.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _item.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _item.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every message of one conversation, of every type, in no declared order. A null id
   * yields an empty list.
   */
  @Override
  public List<V2HttpMsgBean> queryHttpMsgsByOwner(String conversationId) {
    final String _sql = "SELECT * FROM msg where conversation_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final List<V2HttpMsgBean> _result = new ArrayList<V2HttpMsgBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final V2HttpMsgBean _item;
        _item = new V2HttpMsgBean();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _item.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _item.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _item.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _item.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _item.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _item.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _item.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single-bean form of insertHttpMsgs: the same OR REPLACE adapter, in a transaction of its own.
   */
  @Override
  public void insertHttpMsg(V2HttpMsgBean msgBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Acquires the adapter's statement, binds the bean with bind and executes it. An exception
      // here skips setTransactionSuccessful, so the insert is rolled back.
      __insertionAdapterOfV2HttpMsgBean.insert(msgBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same selection as findMessage, but without the sender filter. It returns the
   * listed-type message with the greatest msg_id text in the conversation, or null.
   */
  @Override
  public V2HttpMsgBean queryFirstHttpMsg(String conversationId) {
    final String _sql = "select * from msg where conversation_id=? and meta_type in ('Text','Audio','Image','ExchangeWechat','ConsumeRecord','SyriVel','PostCard') order by msg_id desc limit 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null conversationId is bound as NULL and matches no row, so the method then returns null.
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    // Row mapping below is identical to findMessage, so both return equally shaped beans.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final V2HttpMsgBean _result;
      if (_cursor.moveToFirst()) {
        _result = new V2HttpMsgBean();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _result.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _result.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _result.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _result.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _result.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _result.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _result.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _result.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _result.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets msg_lock to type for the message with msgId; every other column stays. type is a
   * primitive int, so this method can store any int but never NULL. Within this class, only the
   * insertion adapter can write NULL into msg_lock. An unknown msgId updates nothing.
   */
  @Override
  public void updateHttpMsgState(int type, String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLock.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    if (msgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the shared slot even when execution threw, so the next lock update can reuse
      // it.
      __preparedStmtOfUpdateLock.release(_stmt);
    }
  }

  /**
   * Pages a conversation backwards from a known message. The subquery finds the created_at of the
   * message whose msg_id is lastId, and rows strictly older than it are returned newest first, at
   * most offset of them, with member columns. Unlike queryHttpMsgMembers it keeps
   * HobbyQuestionCard rows. If lastId matches no message, the subquery yields NULL, created_at <
   * NULL is never true, and the list is empty.
   */
  @Override
  public List<V2HttpMsgBeanAndMember> queryHttpMsgMembersPage(String conversationId, String lastId,
      Integer offset) {
    // The subquery has no conversation filter, so lastId may name a message anywhere in msg; only
    // its created_at is used. The strict < excludes the anchor itself and any message sharing its
    // created_at. If several rows shared that msg_id, SQLite would use the first value the
    // subquery produced.
    final String _sql = "SELECT msg.* ,nick_name,sex,age,avatar_url,vip,online,location,high_risk_tips FROM msg left join member on msg.member_id = member.id where conversation_id=? and created_at< (SELECT created_at FROM msg WHERE msg_id = ?) order by created_at desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 2;
    if (lastId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lastId);
    }
    _argIndex = 3;
    if (offset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, offset);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighRiskTips = CursorUtil.getColumnIndexOrThrow(_cursor, "high_risk_tips");
      // Mapping below matches queryHttpMsgMembers, including null, 0 or false for member columns
      // when no member row joined.
      final List<V2HttpMsgBeanAndMember> _result = new ArrayList<V2HttpMsgBeanAndMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final V2HttpMsgBeanAndMember _item;
        _item = new V2HttpMsgBeanAndMember();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _item.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _item.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _item.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _item.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _item.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _item.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _item.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
        final String _tmpNick_name;
        _tmpNick_name = _cursor.getString(_cursorIndexOfNickName);
        _item.setNick_name(_tmpNick_name);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpAvatar_url;
        _tmpAvatar_url = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.setAvatar_url(_tmpAvatar_url);
        final boolean _tmpVip;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp_3 != 0;
        _item.setVip(_tmpVip);
        final int _tmpOnline;
        _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        _item.setOnline(_tmpOnline);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final String _tmpHigh_risk_tips;
        _tmpHigh_risk_tips = _cursor.getString(_cursorIndexOfHighRiskTips);
        _item.setHigh_risk_tips(_tmpHigh_risk_tips);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to contactSize rows whose encryption_type is NULL or one of the two listed
   * literals, exactly the set countAllHttpMsgs counts. As in queryHttpMsgsByLimit, there is no
   * ORDER BY or offset, 0 gives an empty list, and a negative value lifts the limit.
   */
  @Override
  public List<V2HttpMsgBean> queryHttpMsgsPage(int contactSize) {
    // is null is tested on its own because IN never matches a NULL value; without it, rows with
    // NULL encryption_type would be skipped.
    final String _sql = "SELECT * from msg where (encryption_type is null or encryption_type in ('UNKNOW','')) limit?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contactSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final List<V2HttpMsgBean> _result = new ArrayList<V2HttpMsgBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final V2HttpMsgBean _item;
        _item = new V2HttpMsgBean();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _item.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _item.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _item.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _item.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _item.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _item.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _item.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows queryHttpMsgsPage selects, across all conversations. Rows with encryption_type
   * 'AES' fall outside this set and are counted by countHttpMsgs instead.
   */
  @Override
  public int countAllHttpMsgs() {
    final String _sql = "SELECT count(1) FROM msg where (encryption_type is null or encryption_type in ('UNKNOW',''))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every message in one conversation with exactly the given meta_type, in no declared
   * order. A null meta_type matches nothing, so this method cannot find rows whose type is NULL.
   */
  @Override
  public List<V2HttpMsgBean> queryHttpMsgsByPair(String conversation_id, String meta_type) {
    final String _sql = "SELECT * FROM msg where conversation_id=? and meta_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conversation_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversation_id);
    }
    _argIndex = 2;
    if (meta_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meta_type);
    }
    __db.assertNotSuspendingTransaction();
    // Each row is copied into a new bean with the same column rules as the other list readers in
    // this class.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final List<V2HttpMsgBean> _result = new ArrayList<V2HttpMsgBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final V2HttpMsgBean _item;
        _item = new V2HttpMsgBean();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _item.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _item.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _item.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _item.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _item.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _item.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _item.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * First-page form of queryHttpMsgMembers. With no created_at bound, it returns the newest offset
   * messages of the conversation, excluding HobbyQuestionCard and NULL-typed rows, joined with
   * member columns. Example: with 45 qualifying messages and offset 20, the 20 newest come back,
   * newest first.
   */
  @Override
  public List<V2HttpMsgBeanAndMember> queryHttpMsgMembersByType(String conversationId,
      Integer offset) {
    // Same left join and type filter as queryHttpMsgMembers. An unmatched member_id still yields
    // the message, with the member fields read as null, 0 or false.
    final String _sql = "select msg.* ,nick_name,sex,age,avatar_url,vip,online,location,high_risk_tips from msg left join member on msg.member_id = member.id where conversation_id=? and meta_type != 'HobbyQuestionCard' order by created_at desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 2;
    if (offset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, offset);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgLock = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_lock");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMetaType = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_type");
      final int _cursorIndexOfNeedRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "need_realname");
      final int _cursorIndexOfNoPopup = CursorUtil.getColumnIndexOrThrow(_cursor, "no_popup");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfValidRounds = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_rounds");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfBosomFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "bosom_friend");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighRiskTips = CursorUtil.getColumnIndexOrThrow(_cursor, "high_risk_tips");
      // Presized from getCount. An empty conversation gives an empty list, never null.
      final List<V2HttpMsgBeanAndMember> _result = new ArrayList<V2HttpMsgBeanAndMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final V2HttpMsgBeanAndMember _item;
        _item = new V2HttpMsgBeanAndMember();
        final String _tmpMsg_id;
        _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsg_id);
        final Integer _tmpMsg_lock;
        if (_cursor.isNull(_cursorIndexOfMsgLock)) {
          _tmpMsg_lock = null;
        } else {
          _tmpMsg_lock = _cursor.getInt(_cursorIndexOfMsgLock);
        }
        _item.setMsg_lock(_tmpMsg_lock);
        final String _tmpConversation_id;
        _tmpConversation_id = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversation_id(_tmpConversation_id);
        final String _tmpMember_id;
        _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMember_id(_tmpMember_id);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final String _tmpMeta_type;
        _tmpMeta_type = _cursor.getString(_cursorIndexOfMetaType);
        _item.setMeta_type(_tmpMeta_type);
        final boolean _tmpNeed_realname;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedRealname);
        _tmpNeed_realname = _tmp != 0;
        _item.setNeed_realname(_tmpNeed_realname);
        final boolean _tmpNo_popup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNoPopup);
        _tmpNo_popup = _tmp_1 != 0;
        _item.setNo_popup(_tmpNo_popup);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpValid_rounds;
        _tmpValid_rounds = _cursor.getInt(_cursorIndexOfValidRounds);
        _item.setValid_rounds(_tmpValid_rounds);
        final String _tmpEncryption_type;
        _tmpEncryption_type = _cursor.getString(_cursorIndexOfEncryptionType);
        _item.setEncryption_type(_tmpEncryption_type);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBosomFriend);
        _item.setBosom_friend(bosomFriendConverter.fromJson(_tmp_2));
        final String _tmpNick_name;
        _tmpNick_name = _cursor.getString(_cursorIndexOfNickName);
        _item.setNick_name(_tmpNick_name);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpAvatar_url;
        _tmpAvatar_url = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.setAvatar_url(_tmpAvatar_url);
        final boolean _tmpVip;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp_3 != 0;
        _item.setVip(_tmpVip);
        final int _tmpOnline;
        _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        _item.setOnline(_tmpOnline);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item.setLocation(_tmpLocation);
        final String _tmpHigh_risk_tips;
        _tmpHigh_risk_tips = _cursor.getString(_cursorIndexOfHighRiskTips);
        _item.setHigh_risk_tips(_tmpHigh_risk_tips);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lets the insertion adapter reach the JSON converter of its enclosing DAO.
  public static BosomFriendConverter getConverter(MessageDaoImpl dao) {
    // The adapter passes MessageDaoImpl.this, so inserts use the same converter instance that
    // every read path uses for fromJson.
    return dao.bosomFriendConverter;
  }
}
