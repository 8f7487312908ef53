/*
 * Maps MessageMember objects to and from the member table of a Room database. The constructor
 * builds one insertion adapter for both the single and the list insert, plus four shared update
 * statements that are reused across calls. Each update-style method binds its arguments, runs its
 * statement in a transaction and then hands the statement back. The two query methods rebuild
 * MessageMember objects column by column, turning stored integers back into booleans and parsing
 * nameplate through the same converter that wrote it. The column list in the insert SQL, the bind
 * positions and the cursor reads must change together whenever a field is added or removed.
 */
package app.conversation.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.conversation.converter.NamePlateConverter;

import com.daltavia.ui.gift.bean.NamePlate;
import com.daltavia.ui.message.bean.v2.MessageMember;

import java.util.ArrayList;
import java.util.List;

public final class MessageMemberDaoImpl implements MessageMemberDao {
  /**
   * One converter instance serializes nameplate for inserts and updates and parses it back on
   * reads.
   */
  public final NamePlateConverter converter = new NamePlateConverter();

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MessageMember> __insertionAdapterOfMessageMember;

  /**
   * Sets vip, online, location and nameplate on rows whose member_id matches; updateMemberProfile
   * runs it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateVipOnlineLocationPlate;

  /**
   * Sets avatar_url on rows whose id matches; deleteMember is the method that runs it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateNickName;

  /**
   * Sets only nick_name on rows whose member_id matches; deleteMembersByOwner runs it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateAvatarAndNickName;

  /**
   * Sets both avatar_url and nick_name on rows whose id matches; updateMemberName runs it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateAvatar;

  public MessageMemberDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageMember = new EntityInsertionAdapter<MessageMember>(__db) {
      // Eighteen placeholders are bound by position in bind below, so the Nth bind must be the Nth
      // column listed here. INSERT OR REPLACE overwrites a row that clashes on a unique key rather
      // than failing.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `member` (`id`,`member_id`,`nick_name`,`sex`,`age`,`avatar_url`,`vip`,`online`,`location`,`high_risk_tips`,`register_at`,`nameplate`,`avatar_open`,`friend`,`birthday`,`happy_take`,`noble_name`,`relation_define`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageMember value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // member_id, sex, age and online are primitives with no null branch, so they are bound as
        // integers directly.
        stmt.bindLong(2, value.getMember_id());
        if (value.getNick_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNick_name());
        }
        stmt.bindLong(4, value.getSex());
        stmt.bindLong(5, value.getAge());
        if (value.getAvatar_url() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar_url());
        }
        // vip is a primitive boolean stored as 1 or 0; for example, true binds 1.
        final int _tmp;
        _tmp = value.getVip() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getOnline());
        if (value.getLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocation());
        }
        if (value.getHigh_risk_tips() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHigh_risk_tips());
        }
        if (value.getRegister_at() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRegister_at());
        }
        // nameplate is stored as the converter's string, and a null result from the converter
        // binds SQL NULL.
        final String _tmp_1 = converter.toJson(value.getNameplate());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        // avatar_open and friend are nullable Booleans: true and false become 1 and 0, while null
        // stays NULL, so reads can tell unknown from false. For example, Boolean.FALSE binds 0 and
        // null binds NULL.
        final Integer _tmp_2;
        if (value.getAvatar_open() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getAvatar_open() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getFriend() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getFriend() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBirthday());
        }
        // happy_take and relation_define are nullable integers and are bound as NULL when absent.
        if (value.getHappy_take() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getHappy_take());
        }
        if (value.getNoble_name() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getNoble_name());
        }
        if (value.getRelation_define() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getRelation_define());
        }
      }
    };
    // Each SharedSQLiteStatement reuses one compiled statement between calls. acquire hands it
    // out, and release must follow so the next caller can reuse it.
    this.__preparedStmtOfUpdateVipOnlineLocationPlate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update member set vip = ? , online = ? , location = ?, nameplate = ? where member_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNickName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update member set avatar_url = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAvatarAndNickName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update member set nick_name = ? where member_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update member set avatar_url = ?,nick_name = ? where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMessageMembers(List<MessageMember> members) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The whole list goes in one transaction, so if any row fails, endTransaction rolls back every
    // row already inserted. An empty list commits without writing anything.
    try {
      __insertionAdapterOfMessageMember.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds all five arguments to the shared profile update, then runs it in a transaction.
   */
  @Override
  public void updateMemberProfile(String memberId, Boolean vip, Integer online, String location,
      NamePlate namePlate) {
    // Room's guard against running this blocking call inside a suspending transaction; it runs
    // before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVipOnlineLocationPlate.acquire();
    int _argIndex = 1;
    // vip is nullable here: null binds NULL, otherwise true and false become 1 and 0. For example,
    // vip=true with online=null binds 1 and NULL to the first two placeholders.
    final Integer _tmp;
    if (vip == null) {
      _tmp = null;
    } else {
      _tmp = vip ? 1 : 0;
    }
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (online == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, online);
    }
    _argIndex = 3;
    if (location == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, location);
    }
    // namePlate goes through the same converter as the insert path, so the stored string has the
    // form the queries parse back.
    _argIndex = 4;
    final String _tmp_1 = converter.toJson(namePlate);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // memberId fills the member_id condition. A null memberId binds NULL, and since "= NULL" never
    // matches in SQL, no row changes.
    _argIndex = 5;
    if (memberId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, memberId);
    }
    // Only the execution is wrapped in the transaction, because binding happened above. The row
    // count from executeUpdateDelete is dropped, so callers cannot tell whether any member
    // matched.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // release runs after endTransaction even when execution throws, returning the statement for
      // reuse.
      __db.endTransaction();
      __preparedStmtOfUpdateVipOnlineLocationPlate.release(_stmt);
    }
  }

  @Override
  public List<MessageMember> queryMembersByOwner(String owner) {
    // Substring match on nick_name: owner "an" matches "Pan" and "BANANA", since SQLite LIKE
    // ignores ASCII case, and any % or _ inside owner act as wildcards. A null owner makes the
    // whole pattern NULL, so no row matches.
    final String _sql = "SELECT * FROM member WHERE nick_name like '%' || ? || '%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (owner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, owner);
    }
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException instead of yielding -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighRiskTips = CursorUtil.getColumnIndexOrThrow(_cursor, "high_risk_tips");
      final int _cursorIndexOfRegisterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "register_at");
      final int _cursorIndexOfNameplate = CursorUtil.getColumnIndexOrThrow(_cursor, "nameplate");
      final int _cursorIndexOfAvatarOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_open");
      final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfHappyTake = CursorUtil.getColumnIndexOrThrow(_cursor, "happy_take");
      final int _cursorIndexOfNobleName = CursorUtil.getColumnIndexOrThrow(_cursor, "noble_name");
      final int _cursorIndexOfRelationDefine = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_define");
      // The list is pre-sized to the row count; no match yields an empty list, not null.
      final List<MessageMember> _result = new ArrayList<MessageMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageMember _item;
        _item = new MessageMember();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpMember_id;
        _tmpMember_id = _cursor.getInt(_cursorIndexOfMemberId);
        _item.setMember_id(_tmpMember_id);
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
        // vip is read as an int and any non-zero value becomes true; for example, 1 gives true and
        // 0 gives false.
        final boolean _tmpVip;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp != 0;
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
        final String _tmpRegister_at;
        _tmpRegister_at = _cursor.getString(_cursorIndexOfRegisterAt);
        _item.setRegister_at(_tmpRegister_at);
        // The nameplate text is parsed back through the shared converter.
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfNameplate);
        final NamePlate _tmpNameplate;
        _tmpNameplate = converter.fromJson(_tmp_1);
        _item.setNameplate(_tmpNameplate);
        // isNull is checked first so that a NULL avatar_open or friend comes back as null instead
        // of false; a stored 0 still gives false.
        final Boolean _tmpAvatar_open;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAvatarOpen)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAvatarOpen);
        }
        if (_tmp_2 == null) {
          _tmpAvatar_open = null;
        } else {
          _tmpAvatar_open = _tmp_2 != 0;
        }
        _item.setAvatar_open(_tmpAvatar_open);
        final Boolean _tmpFriend;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFriend)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfFriend);
        }
        if (_tmp_3 == null) {
          _tmpFriend = null;
        } else {
          _tmpFriend = _tmp_3 != 0;
        }
        _item.setFriend(_tmpFriend);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        _item.setBirthday(_tmpBirthday);
        // happy_take and relation_define keep NULL as null the same way, and other values are read
        // as ints.
        final Integer _tmpHappy_take;
        if (_cursor.isNull(_cursorIndexOfHappyTake)) {
          _tmpHappy_take = null;
        } else {
          _tmpHappy_take = _cursor.getInt(_cursorIndexOfHappyTake);
        }
        _item.setHappy_take(_tmpHappy_take);
        final String _tmpNoble_name;
        _tmpNoble_name = _cursor.getString(_cursorIndexOfNobleName);
        _item.setNoble_name(_tmpNoble_name);
        final Integer _tmpRelation_define;
        if (_cursor.isNull(_cursorIndexOfRelationDefine)) {
          _tmpRelation_define = null;
        } else {
          _tmpRelation_define = _cursor.getInt(_cursorIndexOfRelationDefine);
        }
        _item.setRelation_define(_tmpRelation_define);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Close the cursor, then release the pooled RoomSQLiteQuery, on both normal and exceptional
      // exit.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same adapter and transaction pattern as the list insert, applied to one member.
   */
  @Override
  public void insertMessageMember(MessageMember member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageMember.insert(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets nick_name to nickName on rows whose member_id equals memberId; no row is removed.
   * nickName fills the first placeholder and memberId the second, matching the SQL order.
   */
  @Override
  public void deleteMembersByOwner(String memberId, String nickName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAvatarAndNickName.acquire();
    int _argIndex = 1;
    if (nickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickName);
    }
    _argIndex = 2;
    if (memberId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, memberId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAvatarAndNickName.release(_stmt);
    }
  }

  /**
   * Runs the statement that sets avatar_url to newName and nick_name to owner on the row whose id
   * equals memberId. For example, ("7", "x.png", "nick") gives avatar_url "x.png" and nick_name
   * "nick" where id is "7".
   */
  @Override
  public void updateMemberName(String memberId, String newName, String owner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAvatar.acquire();
    int _argIndex = 1;
    if (newName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newName);
    }
    _argIndex = 2;
    if (owner == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, owner);
    }
    _argIndex = 3;
    if (memberId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, memberId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAvatar.release(_stmt);
    }
  }

  /**
   * Runs the avatar_url update, so owner becomes avatar_url on rows whose id equals memberId; no
   * row is removed.
   */
  @Override
  public void deleteMember(String memberId, String owner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNickName.acquire();
    int _argIndex = 1;
    if (owner == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, owner);
    }
    _argIndex = 2;
    if (memberId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, memberId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNickName.release(_stmt);
    }
  }

  /**
   * Matches on the id column, not member_id, and maps only the first row returned.
   */
  @Override
  public MessageMember queryMember(String memberId) {
    final String _sql = "SELECT * FROM member WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfHighRiskTips = CursorUtil.getColumnIndexOrThrow(_cursor, "high_risk_tips");
      final int _cursorIndexOfRegisterAt = CursorUtil.getColumnIndexOrThrow(_cursor, "register_at");
      final int _cursorIndexOfNameplate = CursorUtil.getColumnIndexOrThrow(_cursor, "nameplate");
      final int _cursorIndexOfAvatarOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_open");
      final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfHappyTake = CursorUtil.getColumnIndexOrThrow(_cursor, "happy_take");
      final int _cursorIndexOfNobleName = CursorUtil.getColumnIndexOrThrow(_cursor, "noble_name");
      final int _cursorIndexOfRelationDefine = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_define");
      final MessageMember _result;
      // When moveToFirst returns false there is no row, so the method returns null rather than an
      // empty object.
      if(_cursor.moveToFirst()) {
        _result = new MessageMember();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpMember_id;
        _tmpMember_id = _cursor.getInt(_cursorIndexOfMemberId);
        _result.setMember_id(_tmpMember_id);
        final String _tmpNick_name;
        _tmpNick_name = _cursor.getString(_cursorIndexOfNickName);
        _result.setNick_name(_tmpNick_name);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _result.setSex(_tmpSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _result.setAge(_tmpAge);
        final String _tmpAvatar_url;
        _tmpAvatar_url = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.setAvatar_url(_tmpAvatar_url);
        final boolean _tmpVip;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp != 0;
        _result.setVip(_tmpVip);
        final int _tmpOnline;
        _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        _result.setOnline(_tmpOnline);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result.setLocation(_tmpLocation);
        final String _tmpHigh_risk_tips;
        _tmpHigh_risk_tips = _cursor.getString(_cursorIndexOfHighRiskTips);
        _result.setHigh_risk_tips(_tmpHigh_risk_tips);
        final String _tmpRegister_at;
        _tmpRegister_at = _cursor.getString(_cursorIndexOfRegisterAt);
        _result.setRegister_at(_tmpRegister_at);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfNameplate);
        final NamePlate _tmpNameplate;
        _tmpNameplate = converter.fromJson(_tmp_1);
        _result.setNameplate(_tmpNameplate);
        // Uses the same NULL-preserving conversion as queryMembersByOwner: NULL gives null, 0
        // gives false and other values give true.
        final Boolean _tmpAvatar_open;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAvatarOpen)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAvatarOpen);
        }
        if (_tmp_2 == null) {
          _tmpAvatar_open = null;
        } else {
          _tmpAvatar_open = _tmp_2 != 0;
        }
        _result.setAvatar_open(_tmpAvatar_open);
        final Boolean _tmpFriend;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFriend)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfFriend);
        }
        if (_tmp_3 == null) {
          _tmpFriend = null;
        } else {
          _tmpFriend = _tmp_3 != 0;
        }
        _result.setFriend(_tmpFriend);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        _result.setBirthday(_tmpBirthday);
        final Integer _tmpHappy_take;
        if (_cursor.isNull(_cursorIndexOfHappyTake)) {
          _tmpHappy_take = null;
        } else {
          _tmpHappy_take = _cursor.getInt(_cursorIndexOfHappyTake);
        }
        _result.setHappy_take(_tmpHappy_take);
        final String _tmpNoble_name;
        _tmpNoble_name = _cursor.getString(_cursorIndexOfNobleName);
        _result.setNoble_name(_tmpNoble_name);
        final Integer _tmpRelation_define;
        if (_cursor.isNull(_cursorIndexOfRelationDefine)) {
          _tmpRelation_define = null;
        } else {
          _tmpRelation_define = _cursor.getInt(_cursorIndexOfRelationDefine);
        }
        _result.setRelation_define(_tmpRelation_define);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup order as the other queries: close the cursor, then release the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }
}
