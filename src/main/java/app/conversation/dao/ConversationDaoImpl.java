/*
 * Maps rows of the SQLite conversation table to V2ConversationBean objects through Room, and pairs
 * each row with a member record fetched through a MessageMemberDaoImpl that shares the same
 * database. Every write that has SQL runs in its own transaction, using one of three routes: the
 * insertion and update adapters built in the constructor, which bind all thirty columns; a
 * reusable SharedSQLiteStatement for the intimacy update; or a statement compiled on each call.
 * Reads bind arguments into a pooled RoomSQLiteQuery, and readConversation turns each cursor row
 * back into a bean. Tags are stored as Gson JSON, and conversation_type and bosom_friend go
 * through the two converters.
 */
package app.conversation.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.conversation.converter.BosomFriendConverter;
import app.conversation.converter.ConversationTypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean;
import com.daltavia.ui.message.bean.v2.V2ConversationBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the conversation table. Methods whose @Query holds no SQL have no statement to run
 * and throw UnsupportedOperationException.
 */
public final class ConversationDaoImpl implements ConversationDao {
  /**
   * One Gson instance shared by every DAO instance. It writes the tags list as JSON in both
   * adapters and parses it back in readConversation, so both directions always use the same JSON
   * form.
   */
  public static final Gson GSON = new Gson();

  /**
   * The anonymous TypeToken subclass keeps the generic List<String> type at runtime. Passing it to
   * fromJson makes Gson build a list of strings instead of guessing the element type from the
   * JSON.
   */
  public static final Type TAGS_TYPE = new TypeToken<List<String>>() {}.getType();

  /**
   * Turns conversation_type into the stored column text on write (toValue) and back on read
   * (fromValue). The two adapters and readConversation must use the same instance's mapping so
   * that a value survives a round trip.
   */
  public final ConversationTypeConverter typeConverter = new ConversationTypeConverter();

  /**
   * Turns bosom_friend to and from its stored string form. It is used symmetrically: toJson in
   * both adapters and fromJson in readConversation.
   */
  public final BosomFriendConverter bosomFriendConverter = new BosomFriendConverter();

  /**
   * The database that every statement, cursor and transaction in this DAO goes through. The member
   * DAO and the adapters are built on this same instance.
   */
  public final RoomDatabase __db;

  /**
   * Binds a whole bean into the thirty-column INSERT. insertConversation and insertConversations
   * reuse it, so its column order is the contract for every insert.
   */
  public final EntityInsertionAdapter<V2ConversationBean> __insertionAdapterOfV2ConversationBean;

  /**
   * Binds a whole bean into the full-row UPDATE keyed by id. updateConversations uses it for
   * batches.
   */
  public final EntityDeletionOrUpdateAdapter<V2ConversationBean> __updateAdapterOfV2ConversationBean;

  /**
   * A reusable compiled statement for the intimacy-only update. Callers must acquire it and then
   * release it, and updateConversationFriendship is the only caller.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateConversationFriendship;

  /**
   * Used by the member-list reads to attach a member to each conversation row, looked up by the
   * row's user_id.
   */
  public final MessageMemberDaoImpl __memberDao;

  /**
   * Builds the member DAO and the three statement holders once per DAO. Each holder only supplies
   * SQL and binding code, and the statements are compiled from createQuery when Room first
   * acquires them, not here.
   */
  public ConversationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__memberDao = new MessageMemberDaoImpl(__db);
    this.__insertionAdapterOfV2ConversationBean = new EntityInsertionAdapter<V2ConversationBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, fail that statement with
        // an exception instead of replacing the row. The thirty columns are listed in the exact
        // order of placeholders 1 to 30 in bind below, so adding a column means changing this
        // list, both bind methods and readConversation together.
        return "INSERT OR ABORT INTO `conversation` (`id`,`user_id`,`schema`,`icon_schema`,`rank`,`first_level`,`conversation_type`,`target_read_at`,`member_read_at`,`create_timestamp`,`last_msg_time`,`tags`,`like_status`,`msg_preview`,`show_special_msg`,`show_special_msg_header`,`model_msg`,`unreadCount`,`friend_cards_count`,`h5_url`,`validRounds`,`max`,`show_style`,`intimacy_url`,`chat_source`,`polymerize`,`intimacy_level`,`intimacy_score`,`bosom_friend`,`encryption_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, V2ConversationBean value) {
        // Each nullable text field follows the same rule: a null getter value becomes SQL NULL and
        // any other value is bound as text at its fixed position. Position 1 is id, and the same
        // value is bound again at 31 in the update adapter.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        if (value.getSchema() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSchema());
        }
        if (value.getIcon_schema() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon_schema());
        }
        // rank is bound directly as a number with no null branch, unlike the optional numeric
        // fields further down.
        stmt.bindLong(5, value.getRank());
        if (value.getFirst_level() == null) {
          stmt.bindNull(6);
        } else {
          // first_level keeps three states: null becomes SQL NULL, true becomes 1 and false
          // becomes 0. readConversation reverses this with isNull and then a nonzero test.
          stmt.bindLong(6, value.getFirst_level() ? 1 : 0);
        }
        // The converter's output decides the column value. Only a null result from toValue stores
        // NULL; any other result is stored as text.
        final String _tmp_conversation_type = typeConverter.toValue(value.getConversation_type());
        if (_tmp_conversation_type == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_conversation_type);
        }
        if (value.getTarget_read_at() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTarget_read_at());
        }
        if (value.getMember_read_at() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMember_read_at());
        }
        if (value.getCreate_timestamp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreate_timestamp());
        }
        if (value.getLast_msg_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLast_msg_time());
        }
        // A null list stays SQL NULL instead of being serialised. For example, tags ["a","b"] are
        // stored as the text ["a","b"] in JSON form, and an empty list is stored as [], which
        // reads back as an empty list, not null.
        final String _tmp_tags = value.getTags() == null ? null : GSON.toJson(value.getTags());
        if (_tmp_tags == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_tags);
        }
        // like_status always gets a value, 1 for true and 0 for false, so this column is never
        // written as NULL.
        stmt.bindLong(13, value.getLike_status() ? 1 : 0);
        if (value.getMsg_preview() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMsg_preview());
        }
        if (value.getShow_special_msg() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getShow_special_msg());
        }
        if (value.getShow_special_msg_header() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getShow_special_msg_header());
        }
        if (value.getModel_msg() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getModel_msg());
        }
        // unreadCount and friend_cards_count are bound straight as numbers, like rank.
        // countUnreadConversations and the unread pages depend on unreadCount being above zero.
        stmt.bindLong(18, value.getUnreadCount());
        stmt.bindLong(19, value.getFriend_cards_count());
        if (value.getH5_url() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getH5_url());
        }
        // validRounds, max, show_style, chat_source, intimacy_level and intimacy_score are
        // optional numbers: null is stored as SQL NULL and readConversation maps NULL back to
        // null.
        if (value.getValidRounds() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getValidRounds());
        }
        if (value.getMax() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getMax());
        }
        if (value.getShow_style() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getShow_style());
        }
        if (value.getIntimacy_url() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getIntimacy_url());
        }
        if (value.getChat_source() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getChat_source());
        }
        if (value.getPolymerize() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPolymerize());
        }
        if (value.getIntimacy_level() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getIntimacy_level());
        }
        if (value.getIntimacy_score() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getIntimacy_score());
        }
        // The bosom_friend column holds whatever text the converter returns, and NULL only when it
        // returns null.
        final String _tmp_bosom_friend = bosomFriendConverter.toJson(value.getBosom_friend());
        if (_tmp_bosom_friend == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_bosom_friend);
        }
        if (value.getEncryption_type() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getEncryption_type());
        }
      }
    };
    this.__updateAdapterOfV2ConversationBean = new EntityDeletionOrUpdateAdapter<V2ConversationBean>(__db) {
      @Override
      public String createQuery() {
        // There are 31 placeholders: 1 to 30 set every column, in the same order as the insert,
        // and the 31st is the WHERE id. Setting id to its own value leaves the key unchanged. A
        // bean whose id matches no row updates nothing and inserts nothing.
        return "UPDATE OR ABORT `conversation` SET `id` = ?,`user_id` = ?,`schema` = ?,`icon_schema` = ?,`rank` = ?,`first_level` = ?,`conversation_type` = ?,`target_read_at` = ?,`member_read_at` = ?,`create_timestamp` = ?,`last_msg_time` = ?,`tags` = ?,`like_status` = ?,`msg_preview` = ?,`show_special_msg` = ?,`show_special_msg_header` = ?,`model_msg` = ?,`unreadCount` = ?,`friend_cards_count` = ?,`h5_url` = ?,`validRounds` = ?,`max` = ?,`show_style` = ?,`intimacy_url` = ?,`chat_source` = ?,`polymerize` = ?,`intimacy_level` = ?,`intimacy_score` = ?,`bosom_friend` = ?,`encryption_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, V2ConversationBean value) {
        // This binding repeats the insertion adapter position for position. The two must be kept
        // identical so that an update writes each field into the same column an insert would.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUser_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser_id());
        }
        if (value.getSchema() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSchema());
        }
        if (value.getIcon_schema() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon_schema());
        }
        stmt.bindLong(5, value.getRank());
        if (value.getFirst_level() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getFirst_level() ? 1 : 0);
        }
        final String _tmp_conversation_type = typeConverter.toValue(value.getConversation_type());
        if (_tmp_conversation_type == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_conversation_type);
        }
        if (value.getTarget_read_at() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTarget_read_at());
        }
        if (value.getMember_read_at() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMember_read_at());
        }
        if (value.getCreate_timestamp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreate_timestamp());
        }
        if (value.getLast_msg_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLast_msg_time());
        }
        final String _tmp_tags = value.getTags() == null ? null : GSON.toJson(value.getTags());
        if (_tmp_tags == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_tags);
        }
        stmt.bindLong(13, value.getLike_status() ? 1 : 0);
        if (value.getMsg_preview() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMsg_preview());
        }
        if (value.getShow_special_msg() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getShow_special_msg());
        }
        if (value.getShow_special_msg_header() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getShow_special_msg_header());
        }
        if (value.getModel_msg() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getModel_msg());
        }
        stmt.bindLong(18, value.getUnreadCount());
        stmt.bindLong(19, value.getFriend_cards_count());
        if (value.getH5_url() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getH5_url());
        }
        if (value.getValidRounds() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getValidRounds());
        }
        if (value.getMax() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getMax());
        }
        if (value.getShow_style() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getShow_style());
        }
        if (value.getIntimacy_url() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getIntimacy_url());
        }
        if (value.getChat_source() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getChat_source());
        }
        if (value.getPolymerize() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPolymerize());
        }
        if (value.getIntimacy_level() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getIntimacy_level());
        }
        if (value.getIntimacy_score() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getIntimacy_score());
        }
        final String _tmp_bosom_friend = bosomFriendConverter.toJson(value.getBosom_friend());
        if (_tmp_bosom_friend == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_bosom_friend);
        }
        if (value.getEncryption_type() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getEncryption_type());
        }
        // The bean's id is bound a second time here for the WHERE clause. A null id compares as
        // NULL in SQL and matches no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateConversationFriendship = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The three placeholders are the level, then the score, then the conversation id, in the
        // order updateConversationFriendship binds them.
        final String _query = "update conversation set intimacy_level = ?, intimacy_score = ? where id = ?";
        return _query;
      }
    };
  }

  @Override
  public V2ConversationBean queryConversationById(String id) {
    // With limit 1, the helper returns a list of zero or one beans.
    final String _sql = "select * from conversation where id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binding NULL makes the condition id = NULL, which is never true in SQL, so a null id always
    // yields null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final List<V2ConversationBean> _result = readConversations(_statement);
    // An empty result is returned as null, not as an exception, so callers must check for null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembers() {
    // Every row, in no declared order, each paired with its member. The member lookup runs once
    // per row.
    final String _sql = "select * from conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readConversationMembers(_statement);
  }

  @Override
  public V2ConversationBean queryConversationByKey(String key) {
    // The key is compared directly with the stored conversation_type text without going through
    // typeConverter. It therefore has to be in the stored form that toValue produces.
    final String _sql = "select * from conversation where conversation_type = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    final List<V2ConversationBean> _result = readConversations(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<V2ConversationBean> queryConversationsByUser(String userId, String targetId) {
    throw new UnsupportedOperationException("queryConversationsByUser: no SQL declared");
  }

  @Override
  public List<V2ConversationBean> queryConversationsByStatus(int status) {
    throw new UnsupportedOperationException("queryConversationsByStatus: no SQL declared");
  }

  @Override
  public List<V2ConversationBean> queryConversationsByLimit(int limit) {
    // SQLite treats a negative LIMIT as no limit, so passing -1 returns every row.
    final String _sql = "select * from conversation limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, limit);
    return readConversations(_statement);
  }

  @Override
  public V2ConversationBean queryLatestConversation(String userId) {
    // Restricts the rows to one user, sorts them by last_msg_time with the newest first, and keeps
    // the first. The method returns null when the user has no conversations.
    final String _sql = "select * from conversation where user_id = ? order by last_msg_time desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    final List<V2ConversationBean> _result = readConversations(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<V2ConversationBean> queryConversationsByIds(List<String> ids) {
    // Builds one placeholder per id. For example, three ids give "select * from conversation where
    // id in (?,?,?)", and the RoomSQLiteQuery is sized to the same count.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from conversation where id in (");
    // A null list is treated like an empty one: no placeholders are appended and nothing is bound
    // below.
    final int _inputSize = ids == null ? 0 : ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    // SQL arguments are numbered from 1, so the index starts at 1 and moves forward once per
    // element. A null element binds NULL, which never matches an id.
    int _argIndex = 1;
    if (ids != null) {
      for (String _item : ids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    return readConversations(_statement);
  }

  @Override
  public String queryLastMsgId(String userId) {
    throw new UnsupportedOperationException("queryLastMsgId: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembersByUser(String userId) {
    final String _sql = "select * from conversation where user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return readConversationMembers(_statement);
  }

  @Override
  public int countAllConversations() {
    // count(1) always yields exactly one row, so readCount returns the table size, which is 0 for
    // an empty table.
    final String _sql = "select count(1) from conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readCount(_statement);
  }

  @Override
  public int countConversations() {
    throw new UnsupportedOperationException("countConversations: no SQL declared");
  }

  @Override
  public int countUnreadConversations() {
    // Counts only rows with a positive unreadCount. clearConversationUnread sets the value to 0,
    // which drops that row out of this count.
    final String _sql = "select count(1) from conversation where unreadCount > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readCount(_statement);
  }

  @Override
  public int countDeletedConversations() {
    throw new UnsupportedOperationException("countDeletedConversations: no SQL declared");
  }

  @Override
  public int countActiveConversations() {
    throw new UnsupportedOperationException("countActiveConversations: no SQL declared");
  }

  @Override
  public int countPendingConversations() {
    throw new UnsupportedOperationException("countPendingConversations: no SQL declared");
  }

  @Override
  public int getTotal() {
    throw new UnsupportedOperationException("getTotal: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembersByTypeFilters(Integer type, int[] types, int[] excludedTypes, int[] extraTypes, int offset, int limit) {
    throw new UnsupportedOperationException("queryConversationMembersByTypeFilters: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembersByTypes(Integer type, int[] types, int offset, int limit) {
    throw new UnsupportedOperationException("queryConversationMembersByTypes: no SQL declared");
  }

  @Override
  public void updateConversation(String conversationId, int rank, int showStyle, String targetReadAt, int level, int score) {
    // Room's check that this blocking call is not made while a suspending, coroutine-based
    // transaction is in progress.
    __db.assertNotSuspendingTransaction();
    // A new statement is compiled on every call. The six placeholders are rank, show_style,
    // target_read_at, intimacy_level, intimacy_score and then id.
    final SupportSQLiteStatement _stmt = __db.compileStatement("update conversation set rank = ?, show_style = ?, target_read_at = ?, intimacy_level = ?, intimacy_score = ? where id = ?");
    _stmt.bindLong(1, rank);
    _stmt.bindLong(2, showStyle);
    if (targetReadAt == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, targetReadAt);
    }
    _stmt.bindLong(4, level);
    _stmt.bindLong(5, score);
    if (conversationId == null) {
      _stmt.bindNull(6);
    } else {
      _stmt.bindString(6, conversationId);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped, and endTransaction in
    // finally then rolls the change back. An id that matches no row still commits, with zero rows
    // changed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countConversationsByUser(String userId) {
    // A null userId binds NULL, so user_id = NULL matches nothing and the count is 0.
    final String _sql = "select count(1) from conversation where user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return readCount(_statement);
  }

  @Override
  public List<V2ConversationAndMemberBean> queryRecentConversationMembersByTypes(Integer type, int[] types, int offset, int limit) {
    throw new UnsupportedOperationException("queryRecentConversationMembersByTypes: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembersPage(int offset, int limit) {
    // SQL takes LIMIT before OFFSET, so limit is bound first even though offset comes first in the
    // parameter list. For example, offset 20 and limit 10 return rows 21 to 30 in the table's
    // unspecified order.
    final String _sql = "select * from conversation limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    return readConversationMembers(_statement);
  }

  @Override
  public void updateConversationContent(String conversationId, String content) {
    throw new UnsupportedOperationException("updateConversationContent: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembersByUsers(String userId, String targetId, Integer type, int offset, int limit) {
    // The five placeholders, in order, are excluded user_id, upper bound for last_msg_time, upper
    // bound for validRounds, limit and offset. Both sides of the time comparison are cast to
    // integer, so "999" < "1000" holds. Rows with NULL validRounds count as 0, so with a bound of
    // 3 such a row passes while one with 5 does not. The sorting uses last_msg_time as stored, not
    // the cast value.
    final String _sql = "select * from conversation where conversation_type = 'normal' and user_id != ? and cast(last_msg_time as integer) < cast(? as integer) and ifnull(validRounds, 0) < ? order by last_msg_time desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // userId fills the != test. A null value makes user_id != NULL evaluate to NULL, so no row
    // passes.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // targetId is the upper bound for last_msg_time. A null value makes the cast NULL and the
    // comparison false, so the result is empty.
    if (targetId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, targetId);
    }
    // type is the bound for ifnull(validRounds, 0). A null type compares against NULL and filters
    // out every row.
    if (type == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindLong(3, type);
    }
    // As in the other pages, LIMIT is bound before OFFSET because that is their order in the SQL.
    _statement.bindLong(4, limit);
    _statement.bindLong(5, offset);
    return readConversationMembers(_statement);
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembersById(String conversationId) {
    // Returns a list even though at most one row is expected per id. The list is empty when no row
    // matches or when the id is null.
    final String _sql = "select * from conversation where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (conversationId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, conversationId);
    }
    return readConversationMembers(_statement);
  }

  @Override
  public int countConversationsByTypes(Integer type, int[] types) {
    throw new UnsupportedOperationException("countConversationsByTypes: no SQL declared");
  }

  @Override
  public void updateConversationStatus(String conversationId, int status) {
    throw new UnsupportedOperationException("updateConversationStatus: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryUnreadConversationMembersByTypes(Integer type, int[] types, int offset, int limit) {
    throw new UnsupportedOperationException("queryUnreadConversationMembersByTypes: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryTopConversationMembersByTypes(Integer type, int[] types, int offset, int limit) {
    throw new UnsupportedOperationException("queryTopConversationMembersByTypes: no SQL declared");
  }

  @Override
  public void insertConversations(List<V2ConversationBean> conversations) {
    // All the rows go in one transaction, so one conflicting row aborts that insert, and
    // endTransaction without success rolls back the rows already inserted in this call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes every element in list order, reusing one compiled
      // statement.
      __insertionAdapterOfV2ConversationBean.insert(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteConversation(String conversationId) {
    __db.assertNotSuspendingTransaction();
    // A null id binds NULL and so deletes nothing. A missing id also deletes nothing and does not
    // throw.
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from conversation where id = ?");
    if (conversationId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, conversationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<V2ConversationAndMemberBean> queryVisibleConversationMembersByTypes(Integer type, int[] types, int offset, int limit) {
    throw new UnsupportedOperationException("queryVisibleConversationMembersByTypes: no SQL declared");
  }

  @Override
  public void updateConversationUnread(String conversationId, int unreadCount, int rank) {
    __db.assertNotSuspendingTransaction();
    // The placeholders are unreadCount, then rank, then id. Both values are overwritten, not added
    // to the existing ones.
    final SupportSQLiteStatement _stmt = __db.compileStatement("update conversation set unreadCount = ?, rank = ? where id = ?");
    _stmt.bindLong(1, unreadCount);
    _stmt.bindLong(2, rank);
    if (conversationId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, conversationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<V2ConversationAndMemberBean> queryUnreadConversationMembersPage(int offset, int limit) {
    // An unread page holds only rows with unreadCount above zero. LIMIT is bound before OFFSET, in
    // SQL order.
    final String _sql = "select * from conversation where unreadCount > 0 limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    return readConversationMembers(_statement);
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembersByTypesExcluding(Integer type, int[] types, int[] excludedTypes, int offset, int limit) {
    throw new UnsupportedOperationException("queryConversationMembersByTypesExcluding: no SQL declared");
  }

  @Override
  public void updateConversationFlags(String conversationId, int rank, int showStyle) {
    __db.assertNotSuspendingTransaction();
    // Changes only rank and show_style. Intimacy values and target_read_at keep their stored
    // values, unlike updateConversation, which writes all of them together.
    final SupportSQLiteStatement _stmt = __db.compileStatement("update conversation set rank = ?, show_style = ? where id = ?");
    _stmt.bindLong(1, rank);
    _stmt.bindLong(2, showStyle);
    if (conversationId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, conversationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<V2ConversationAndMemberBean> queryUnreadConversationMembersByTypesExcluding(Integer type, int[] types, int[] excludedTypes, int offset, int limit) {
    throw new UnsupportedOperationException("queryUnreadConversationMembersByTypesExcluding: no SQL declared");
  }

  @Override
  public void deleteConversations(List<String> ids) {
    // Unlike queryConversationsByIds, this calls ids.size() and iterates ids directly, so the list
    // must not be null.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from conversation where id in (");
    // One placeholder per id, for example "(?,?)" for two ids. All matching rows are removed in
    // one statement inside one transaction.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countConversationsByTypesExcludingSince(Integer type, int[] types, int[] excludedTypes, long time) {
    throw new UnsupportedOperationException("countConversationsByTypesExcludingSince: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryUnreadConversationMembersByTypeFilters(Integer type, int[] types, int[] excludedTypes, int[] extraTypes, int offset, int limit) {
    throw new UnsupportedOperationException("queryUnreadConversationMembersByTypeFilters: no SQL declared");
  }

  @Override
  public void clearConversationUnread(String conversationId) {
    __db.assertNotSuspendingTransaction();
    // Only the counter is reset. rank and every other column are left as they are.
    final SupportSQLiteStatement _stmt = __db.compileStatement("update conversation set unreadCount = 0 where id = ?");
    if (conversationId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, conversationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<V2ConversationAndMemberBean> queryAllConversationMembers() {
    // Runs the same SQL as queryConversationMembers and returns the same pairs.
    final String _sql = "select * from conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readConversationMembers(_statement);
  }

  @Override
  public int countConversationsByTypesExcluding(Integer type, int[] types, int[] excludedTypes) {
    throw new UnsupportedOperationException("countConversationsByTypesExcluding: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryRecentConversationMembersByTypeFilters(Integer type, int[] types, int[] excludedTypes, int[] extraTypes, int offset, int limit) {
    throw new UnsupportedOperationException("queryRecentConversationMembersByTypeFilters: no SQL declared");
  }

  @Override
  public List<V2ConversationAndMemberBean> queryRecentConversationMembersPage(int offset, int limit) {
    // Sorting by last_msg_time with the newest first keeps pages stable from call to call, unlike
    // the unordered pages. LIMIT is bound before OFFSET.
    final String _sql = "select * from conversation order by last_msg_time desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    return readConversationMembers(_statement);
  }

  @Override
  public int countConversationsByTypesSince(Integer type, int[] types, long time) {
    throw new UnsupportedOperationException("countConversationsByTypesSince: no SQL declared");
  }

  @Override
  public void insertConversation(V2ConversationBean conversation) {
    __db.assertNotSuspendingTransaction();
    // A single insert still runs in its own transaction, so a conflict leaves the table unchanged
    // before the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfV2ConversationBean.insert(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembersByType(int offset) {
    // The page size is fixed at 20 and the only input is the offset. For example, offset 40
    // returns the 41st to 60th most recent conversations.
    final String _sql = "select * from conversation order by last_msg_time desc limit 20 offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, offset);
    return readConversationMembers(_statement);
  }

  @Override
  public List<V2ConversationBean> queryConversationsByType(Integer type) {
    throw new UnsupportedOperationException("queryConversationsByType: no SQL declared");
  }

  @Override
  public void updateConversationFriendship(String conversationId, int level, int score) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement for the intimacy update. Its three placeholders are
    // level, score and id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConversationFriendship.acquire();
    _stmt.bindLong(1, level);
    _stmt.bindLong(2, score);
    if (conversationId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, conversationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after the transaction has ended, inside finally, so the shared statement
      // is handed back whether the update succeeded or threw.
      __preparedStmtOfUpdateConversationFriendship.release(_stmt);
    }
  }

  @Override
  public List<V2ConversationBean> queryConversationsToCipher(int limit) {
    // Selects rows whose encryption_type is exactly 'AES', at most limit of them. A negative limit
    // removes the cap.
    final String _sql = "select * from conversation where encryption_type in ('AES') limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, limit);
    // The same blocking-call check as the helpers. The cursor loop below is written out inline
    // instead of calling readConversations.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count, so it does not grow while rows are added.
      final List<V2ConversationBean> _result = new ArrayList<V2ConversationBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readConversation(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countConversationsToCipher() {
    final String _sql = "select count(1) from conversation where encryption_type in ('AES')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // count(1) always yields one row, so the fallback to 0 applies only to an empty cursor.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<V2ConversationBean> queryUnCipheredConversations(int limit) {
    // Matches rows where encryption_type is NULL, 'UNKNOW' or the empty string. The limit caps the
    // combined result of both conditions.
    final String _sql = "select * from conversation where encryption_type is null or encryption_type in ('UNKNOW', '') limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<V2ConversationBean> _result = new ArrayList<V2ConversationBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readConversation(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateConversations(List<V2ConversationBean> conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each bean is updated by its own id within one transaction. A failure on any bean rolls
      // back the whole batch, and beans whose id matches no row are skipped without error.
      __updateAdapterOfV2ConversationBean.handleMultiple(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<V2ConversationAndMemberBean> queryConversationMembersByKeyword(String keyword) {
    // The keyword is wrapped in % on both sides, so it matches anywhere in member.nick_name. A %
    // or _ inside the keyword still works as a wildcard. A null keyword makes the pattern NULL and
    // returns no rows.
    final String _sql = "select * from conversation where user_id in (select id from member where nick_name like '%' || ? || '%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (keyword == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<V2ConversationAndMemberBean> _result = new ArrayList<V2ConversationAndMemberBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final V2ConversationAndMemberBean _item = new V2ConversationAndMemberBean();
        _item.setConversation(readConversation(_cursor));
        // Each conversation row triggers a second lookup by its user_id, made while this cursor is
        // still open.
        _item.setMember(__memberDao.queryMember(_item.getConversation().getUser_id()));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Shared reader for queries that return beans. It runs the statement, maps each row through
   * readConversation, and takes ownership of the statement, so callers must not use or release it
   * after this call.
   */
  public List<V2ConversationBean> readConversations(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the cursor's row count, which is 0 or 1 for the limit 1 queries.
      final List<V2ConversationBean> _result = new ArrayList<V2ConversationBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readConversation(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to Room's pool, and both happen
      // even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Shared reader for member-list queries. It builds one V2ConversationAndMemberBean per row and,
   * like readConversations, closes the cursor and releases the statement itself.
   */
  public List<V2ConversationAndMemberBean> readConversationMembers(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<V2ConversationAndMemberBean> _result = new ArrayList<V2ConversationAndMemberBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final V2ConversationAndMemberBean _item = new V2ConversationAndMemberBean();
        _item.setConversation(readConversation(_cursor));
        // user_id is read back from the bean that was just set, so the member lookup uses the same
        // value this row mapped. A null user_id is passed through to the member DAO unchanged.
        _item.setMember(__memberDao.queryMember(_item.getConversation().getUser_id()));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first column of the first row as an int. It serves the count(1) queries and owns
   * the statement's release.
   */
  public int readCount(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty cursor yields 0 instead of an error.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the cursor's current row to a new bean. It does not move the cursor, so callers advance
   * it with moveToNext first. Column indexes are looked up by name on each call, so the method
   * works for any projection that includes some or all of these columns.
   */
  public V2ConversationBean readConversation(Cursor _cursor) {
    final int _i_id = CursorUtil.getColumnIndex(_cursor, "id");
    final int _i_user_id = CursorUtil.getColumnIndex(_cursor, "user_id");
    final int _i_schema = CursorUtil.getColumnIndex(_cursor, "schema");
    final int _i_icon_schema = CursorUtil.getColumnIndex(_cursor, "icon_schema");
    final int _i_rank = CursorUtil.getColumnIndex(_cursor, "rank");
    final int _i_first_level = CursorUtil.getColumnIndex(_cursor, "first_level");
    final int _i_conversation_type = CursorUtil.getColumnIndex(_cursor, "conversation_type");
    final int _i_target_read_at = CursorUtil.getColumnIndex(_cursor, "target_read_at");
    final int _i_member_read_at = CursorUtil.getColumnIndex(_cursor, "member_read_at");
    final int _i_create_timestamp = CursorUtil.getColumnIndex(_cursor, "create_timestamp");
    final int _i_last_msg_time = CursorUtil.getColumnIndex(_cursor, "last_msg_time");
    final int _i_tags = CursorUtil.getColumnIndex(_cursor, "tags");
    final int _i_like_status = CursorUtil.getColumnIndex(_cursor, "like_status");
    final int _i_msg_preview = CursorUtil.getColumnIndex(_cursor, "msg_preview");
    final int _i_show_special_msg = CursorUtil.getColumnIndex(_cursor, "show_special_msg");
    final int _i_show_special_msg_header = CursorUtil.getColumnIndex(_cursor, "show_special_msg_header");
    final int _i_model_msg = CursorUtil.getColumnIndex(_cursor, "model_msg");
    final int _i_unreadCount = CursorUtil.getColumnIndex(_cursor, "unreadCount");
    final int _i_friend_cards_count = CursorUtil.getColumnIndex(_cursor, "friend_cards_count");
    final int _i_h5_url = CursorUtil.getColumnIndex(_cursor, "h5_url");
    final int _i_validRounds = CursorUtil.getColumnIndex(_cursor, "validRounds");
    final int _i_max = CursorUtil.getColumnIndex(_cursor, "max");
    final int _i_show_style = CursorUtil.getColumnIndex(_cursor, "show_style");
    final int _i_intimacy_url = CursorUtil.getColumnIndex(_cursor, "intimacy_url");
    final int _i_chat_source = CursorUtil.getColumnIndex(_cursor, "chat_source");
    final int _i_polymerize = CursorUtil.getColumnIndex(_cursor, "polymerize");
    final int _i_intimacy_level = CursorUtil.getColumnIndex(_cursor, "intimacy_level");
    final int _i_intimacy_score = CursorUtil.getColumnIndex(_cursor, "intimacy_score");
    final int _i_bosom_friend = CursorUtil.getColumnIndex(_cursor, "bosom_friend");
    final int _i_encryption_type = CursorUtil.getColumnIndex(_cursor, "encryption_type");
    final V2ConversationBean _item = new V2ConversationBean();
    // getColumnIndex returns -1 for a column the query did not select, and such a field is left at
    // the bean's default instead of failing.
    if (_i_id != -1) {
      _item.setId(_cursor.getString(_i_id));
    }
    if (_i_user_id != -1) {
      _item.setUser_id(_cursor.getString(_i_user_id));
    }
    if (_i_schema != -1) {
      _item.setSchema(_cursor.getString(_i_schema));
    }
    if (_i_icon_schema != -1) {
      _item.setIcon_schema(_cursor.getString(_i_icon_schema));
    }
    if (_i_rank != -1) {
      _item.setRank(_cursor.getInt(_i_rank));
    }
    if (_i_first_level != -1) {
      // NULL reads back as null, and any nonzero number reads as true, so a stored 2 still becomes
      // true.
      _item.setFirst_level(_cursor.isNull(_i_first_level) ? null : _cursor.getInt(_i_first_level) != 0);
    }
    if (_i_conversation_type != -1) {
      // A NULL column gives null without calling the converter. Any other text goes through
      // fromValue, the reverse of the toValue call in the adapters.
      _item.setConversation_type(_cursor.isNull(_i_conversation_type) ? null : typeConverter.fromValue(_cursor.getString(_i_conversation_type)));
    }
    if (_i_target_read_at != -1) {
      _item.setTarget_read_at(_cursor.getString(_i_target_read_at));
    }
    if (_i_member_read_at != -1) {
      _item.setMember_read_at(_cursor.getString(_i_member_read_at));
    }
    if (_i_create_timestamp != -1) {
      _item.setCreate_timestamp(_cursor.getString(_i_create_timestamp));
    }
    if (_i_last_msg_time != -1) {
      _item.setLast_msg_time(_cursor.getString(_i_last_msg_time));
    }
    if (_i_tags != -1) {
      // A NULL column gives a null list. Otherwise the JSON is parsed as List<String> through
      // TAGS_TYPE, so stored ["a","b"] comes back as the two strings a and b.
      _item.setTags(_cursor.isNull(_i_tags) ? null : GSON.<List<String>>fromJson(_cursor.getString(_i_tags), TAGS_TYPE));
    }
    if (_i_like_status != -1) {
      // No null branch: the value is read as a number and any nonzero value is true, matching the
      // 1 or 0 that the adapters always write.
      _item.setLike_status(_cursor.getInt(_i_like_status) != 0);
    }
    if (_i_msg_preview != -1) {
      _item.setMsg_preview(_cursor.getString(_i_msg_preview));
    }
    if (_i_show_special_msg != -1) {
      _item.setShow_special_msg(_cursor.getString(_i_show_special_msg));
    }
    if (_i_show_special_msg_header != -1) {
      _item.setShow_special_msg_header(_cursor.getString(_i_show_special_msg_header));
    }
    if (_i_model_msg != -1) {
      _item.setModel_msg(_cursor.getString(_i_model_msg));
    }
    if (_i_unreadCount != -1) {
      _item.setUnreadCount(_cursor.getInt(_i_unreadCount));
    }
    if (_i_friend_cards_count != -1) {
      _item.setFriend_cards_count(_cursor.getInt(_i_friend_cards_count));
    }
    if (_i_h5_url != -1) {
      _item.setH5_url(_cursor.getString(_i_h5_url));
    }
    if (_i_validRounds != -1) {
      // These optional numbers check isNull first, so a NULL column stays null instead of turning
      // into a number.
      _item.setValidRounds(_cursor.isNull(_i_validRounds) ? null : _cursor.getInt(_i_validRounds));
    }
    if (_i_max != -1) {
      _item.setMax(_cursor.isNull(_i_max) ? null : _cursor.getInt(_i_max));
    }
    if (_i_show_style != -1) {
      _item.setShow_style(_cursor.isNull(_i_show_style) ? null : _cursor.getInt(_i_show_style));
    }
    if (_i_intimacy_url != -1) {
      _item.setIntimacy_url(_cursor.getString(_i_intimacy_url));
    }
    if (_i_chat_source != -1) {
      _item.setChat_source(_cursor.isNull(_i_chat_source) ? null : _cursor.getInt(_i_chat_source));
    }
    if (_i_polymerize != -1) {
      _item.setPolymerize(_cursor.getString(_i_polymerize));
    }
    if (_i_intimacy_level != -1) {
      _item.setIntimacy_level(_cursor.isNull(_i_intimacy_level) ? null : _cursor.getInt(_i_intimacy_level));
    }
    if (_i_intimacy_score != -1) {
      _item.setIntimacy_score(_cursor.isNull(_i_intimacy_score) ? null : _cursor.getInt(_i_intimacy_score));
    }
    if (_i_bosom_friend != -1) {
      // There is no isNull check here, so the raw column string, which may be null, goes straight
      // to fromJson, and its result is stored in the bean as it is returned.
      _item.setBosom_friend(bosomFriendConverter.fromJson(_cursor.getString(_i_bosom_friend)));
    }
    if (_i_encryption_type != -1) {
      _item.setEncryption_type(_cursor.getString(_i_encryption_type));
    }
    return _item;
  }
}
