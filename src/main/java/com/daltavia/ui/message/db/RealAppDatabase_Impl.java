/*
 * Room implementation behind RealAppDatabase for five tables: msg, conversation, member, LastMsg
 * and sync_result. createOpenHelper returns a helper whose RoomOpenHelper delegate creates the
 * tables on a fresh file, drops them for destructive migration, checks the on-disk layout against
 * each entity after migrations, and links the invalidation tracker when the database opens.
 * clearAllTables empties every table in one transaction. The getters build each DAO once, on first
 * use, and keep it in a volatile field. A change to any entity must be mirrored in
 * createAllTables, onValidateSchema and the table list given to the tracker.
 */
package com.daltavia.ui.message.db;

import android.os.SystemClock;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper;

import app.conversation.dao.ConversationDao;
import app.conversation.dao.ConversationDaoImpl;
import app.conversation.dao.HttpMsgDao;
import app.conversation.dao.LastMsgIdDao;
import app.conversation.dao.LastMsgIdDaoImpl;
import app.conversation.dao.MessageDaoImpl;
import app.conversation.dao.MessageMemberDao;
import app.conversation.dao.MessageMemberDaoImpl;
import app.conversation.dao.SyncResultDao;
import app.conversation.dao.SyncResultDaoImpl;


import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room schema version 17. The identity hash written into room_master_table and passed to
 * RoomOpenHelper must match, or Room treats the stored schema as changed on open.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RealAppDatabase_Impl extends RealAppDatabase {
  // Each field caches one DAO for the getters below. The field names follow the getters, so
  // _memberDao holds the ConversationDao and _friendDao holds the HttpMsgDao. volatile lets a
  // reader outside the lock see a fully built DAO once another thread has stored it.
  public volatile ConversationDao _memberDao;

  public volatile LastMsgIdDao _conversationDao;

  public volatile MessageMemberDao _msgDao;

  public volatile HttpMsgDao _friendDao;

  public volatile SyncResultDao _settingDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares this version with the one stored in the file. A fresh file goes
    // through createAllTables and then onCreate. A lower stored version runs the configured
    // migrations followed by onValidateSchema. When no migration path exists, Room drops and
    // recreates the tables through dropAllTables and createAllTables only if destructive migration
    // was allowed; otherwise the open fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column order, types and NOT NULL flags here must agree exactly with the TableInfo built
        // in onValidateSchema, or validation fails on the first open after creation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msg` (`msg_id` TEXT NOT NULL, `msg_lock` INTEGER, `conversation_id` TEXT, `member_id` TEXT, `created_at` TEXT, `meta_type` TEXT, `need_realname` INTEGER NOT NULL, `no_popup` INTEGER NOT NULL, `content` TEXT, `valid_rounds` INTEGER NOT NULL, `encryption_type` TEXT, `bosom_friend` TEXT, PRIMARY KEY(`msg_id`))");
        // Unique index on msg_id duplicates the primary key's uniqueness, but it must exist
        // because validation expects index_msg_msg_id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_msg_msg_id` ON `msg` (`msg_id`)");
        // The NOT NULL columns are the ones V2ConversationBean declares with non-null Kotlin
        // types: id, user_id, rank, like_status, unreadCount and friend_cards_count. Nullable
        // types such as first_level or validRounds give plain columns. Booleans are kept as
        // INTEGER, so a like_status of true is stored as 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `schema` TEXT, `icon_schema` TEXT, `rank` INTEGER NOT NULL, `first_level` INTEGER, `conversation_type` TEXT, `target_read_at` TEXT, `member_read_at` TEXT, `create_timestamp` TEXT, `last_msg_time` TEXT, `tags` TEXT, `like_status` INTEGER NOT NULL, `msg_preview` TEXT, `show_special_msg` TEXT, `show_special_msg_header` TEXT, `model_msg` TEXT, `unreadCount` INTEGER NOT NULL, `friend_cards_count` INTEGER NOT NULL, `h5_url` TEXT, `validRounds` INTEGER, `max` INTEGER, `show_style` INTEGER, `intimacy_url` TEXT, `chat_source` INTEGER, `polymerize` TEXT, `intimacy_level` INTEGER, `intimacy_score` INTEGER, `bosom_friend` TEXT, `encryption_type` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conversation_id` ON `conversation` (`id`)");
        // Member rows are joined to conversation rows through V2ConversationAndMemberBean, whose
        // relation matches conversation.user_id to member.id; member_id is a separate INTEGER
        // column and takes no part in that join.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `member` (`id` TEXT NOT NULL, `member_id` INTEGER NOT NULL, `nick_name` TEXT, `sex` INTEGER NOT NULL, `age` INTEGER NOT NULL, `avatar_url` TEXT, `vip` INTEGER NOT NULL, `online` INTEGER NOT NULL, `location` TEXT, `high_risk_tips` TEXT, `register_at` TEXT, `nameplate` TEXT, `avatar_open` INTEGER, `friend` INTEGER, `birthday` TEXT, `happy_take` INTEGER, `noble_name` TEXT, `relation_define` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_member_id` ON `member` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LastMsg` (`id` TEXT NOT NULL, `lastId` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sync_result` (`id` TEXT NOT NULL, `first` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table has a single row, id 42, which holds the identity hash Room compares
        // on every open; INSERT OR REPLACE keeps that one row current.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c8a9d5e977b7a755b2e9be049ab4c6c')");
      }

      // Used by destructive migration. After the tables are dropped, every registered callback is
      // told so it can react to the lost data.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No foreign keys are declared between the tables, so they can be dropped in any order.
        // room_master_table is not dropped here; createAllTables rewrites its row when it runs
        // next.
        _db.execSQL("DROP TABLE IF EXISTS `msg`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `member`");
        _db.execSQL("DROP TABLE IF EXISTS `LastMsg`");
        _db.execSQL("DROP TABLE IF EXISTS `sync_result`");
        // mCallbacks may be null when the builder registered no callbacks, so each loop checks for
        // it first.
        if (mCallbacks != null) {
          // The list size is read once before the loop, so callbacks run in registration order and
          // one added during the loop is not run.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Timestamps taken around the callbacks feed AsmFunctionHelper, so callback time counts
        // toward the recorded onCreate duration.
        long _onCreate_ET = SystemClock.elapsedRealtime();

        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }

        long _onCreate_LT = SystemClock.elapsedRealtime();

        // Inside the anonymous delegate, this is the RoomOpenHelper.Delegate, not the database, so
        // the record is keyed on the delegate with the name onCreate. RoomOpenHelper calls
        // createAllTables before this method, so table creation falls outside the measured span.
        AsmFunctionHelper.INSTANCE.recordFunctionData(this, "onCreate",_onCreate_ET, _onCreate_LT);
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker set up before user onOpen callbacks
        // run, so they can already query and observe tables.
        mDatabase = _db;
        // This links the tracker built by createInvalidationTracker to the open connection;
        // observers of the five tables rely on it to learn of writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before migrating; none of the tables here are FTS, so this does
        // no harm but is required by the Room delegate contract.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: with no FTS tables there are no sync triggers to put back after migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each entity's expected table with what is on disk and returns at the first
      // mismatch. The message names the table and its entity class and shows the expected and
      // found layout.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each check builds the expected TableInfo from a column map, an empty foreign-key set and
        // an index set, reads the real table, and compares the two. The map's initial size is the
        // column count, 12 for msg. The third argument, notNull, mirrors NOT NULL in the CREATE
        // statement, so need_realname and no_popup are true while content is false.
        final HashMap<String, TableInfo.Column> _columnsMsg = new HashMap<String, TableInfo.Column>(12);
        // In TableInfo.Column the fourth argument is the primary-key position: 1 means the first
        // primary-key column, 0 means not part of the key.
        _columnsMsg.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("msg_lock", new TableInfo.Column("msg_lock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("member_id", new TableInfo.Column("member_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("meta_type", new TableInfo.Column("meta_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("need_realname", new TableInfo.Column("need_realname", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("no_popup", new TableInfo.Column("no_popup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("valid_rounds", new TableInfo.Column("valid_rounds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("encryption_type", new TableInfo.Column("encryption_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsg.put("bosom_friend", new TableInfo.Column("bosom_friend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsg = new HashSet<TableInfo.Index>(1);
        // The expected set holds one unique index over msg_id alone; an on-disk index over other
        // columns, or one without UNIQUE, makes the comparison fail.
        _indicesMsg.add(new TableInfo.Index("index_msg_msg_id", true, Arrays.asList("msg_id")));
        final TableInfo _infoMsg = new TableInfo("msg", _columnsMsg, _foreignKeysMsg, _indicesMsg);
        final TableInfo _existingMsg = TableInfo.read(_db, "msg");
        if (!_infoMsg.equals(_existingMsg)) {
          // Example: a migration that leaves both msg and member wrong reports only msg, and the
          // member mismatch shows only after msg matches.
          return new RoomOpenHelper.ValidationResult(false, "msg(com.daltavia.ui.message.bean.v2.V2HttpMsgBean).\n"
                  + " Expected:\n" + _infoMsg + "\n"
                  + " Found:\n" + _existingMsg);
        }
        // The 30 expected columns are the 30 stored fields of V2ConversationBean. The @Ignore
        // fields, such as user, mode and room_id, have no entry. Adding a field to the bean
        // without an entry here and a column in createAllTables makes the stored layout disagree
        // with the entity.
        final HashMap<String, TableInfo.Column> _columnsConversation = new HashMap<String, TableInfo.Column>(30);
        _columnsConversation.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // user_id is the only non-key text column marked notNull, matching the bean's non-null
        // String, and it is the parent column of the member relation.
        _columnsConversation.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("schema", new TableInfo.Column("schema", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("icon_schema", new TableInfo.Column("icon_schema", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("first_level", new TableInfo.Column("first_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("conversation_type", new TableInfo.Column("conversation_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("target_read_at", new TableInfo.Column("target_read_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("member_read_at", new TableInfo.Column("member_read_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("create_timestamp", new TableInfo.Column("create_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("last_msg_time", new TableInfo.Column("last_msg_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // like_status and the three counters are notNull INTEGER, so a read row always has values
        // for them; updateConversationByFollow compares like_status directly with the member's
        // friend flag.
        _columnsConversation.put("like_status", new TableInfo.Column("like_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("msg_preview", new TableInfo.Column("msg_preview", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("show_special_msg", new TableInfo.Column("show_special_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("show_special_msg_header", new TableInfo.Column("show_special_msg_header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("model_msg", new TableInfo.Column("model_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("friend_cards_count", new TableInfo.Column("friend_cards_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("h5_url", new TableInfo.Column("h5_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("validRounds", new TableInfo.Column("validRounds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("max", new TableInfo.Column("max", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("show_style", new TableInfo.Column("show_style", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("intimacy_url", new TableInfo.Column("intimacy_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("chat_source", new TableInfo.Column("chat_source", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("polymerize", new TableInfo.Column("polymerize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("intimacy_level", new TableInfo.Column("intimacy_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("intimacy_score", new TableInfo.Column("intimacy_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("bosom_friend", new TableInfo.Column("bosom_friend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("encryption_type", new TableInfo.Column("encryption_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversation = new HashSet<TableInfo.Index>(1);
        _indicesConversation.add(new TableInfo.Index("index_conversation_id", true, Arrays.asList("id")));
        final TableInfo _infoConversation = new TableInfo("conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
        final TableInfo _existingConversation = TableInfo.read(_db, "conversation");
        if (!_infoConversation.equals(_existingConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation(com.daltavia.ui.message.bean.v2.V2ConversationBean).\n"
                  + " Expected:\n" + _infoConversation + "\n"
                  + " Found:\n" + _existingConversation);
        }
        // member has 18 columns. Nullable INTEGER columns such as avatar_open, friend and
        // happy_take can hold null, and updateConversationByFollow skips conversations whose
        // member has a null friend value.
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(18);
        _columnsMember.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // member_id is a notNull INTEGER while the key id is TEXT, so the two identifiers are
        // stored apart; syncAddMember looks members up by the key id, and conversations join on
        // it.
        _columnsMember.put("member_id", new TableInfo.Column("member_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("high_risk_tips", new TableInfo.Column("high_risk_tips", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("register_at", new TableInfo.Column("register_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("nameplate", new TableInfo.Column("nameplate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("avatar_open", new TableInfo.Column("avatar_open", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("friend", new TableInfo.Column("friend", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("happy_take", new TableInfo.Column("happy_take", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("noble_name", new TableInfo.Column("noble_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("relation_define", new TableInfo.Column("relation_define", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(1);
        _indicesMember.add(new TableInfo.Index("index_member_id", true, Arrays.asList("id")));
        final TableInfo _infoMember = new TableInfo("member", _columnsMember, _foreignKeysMember, _indicesMember);
        final TableInfo _existingMember = TableInfo.read(_db, "member");
        if (!_infoMember.equals(_existingMember)) {
          return new RoomOpenHelper.ValidationResult(false, "member(com.daltavia.ui.message.bean.v2.MessageMember).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // Both small tables have a TEXT key and one more column; of these, only lastId may be
        // null.
        final HashMap<String, TableInfo.Column> _columnsLastMsg = new HashMap<String, TableInfo.Column>(2);
        _columnsLastMsg.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastMsg.put("lastId", new TableInfo.Column("lastId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastMsg = new HashSet<TableInfo.ForeignKey>(0);
        // LastMsg and sync_result declare no extra index, so their expected index sets are empty;
        // adding an index to the entity without updating this set fails validation.
        final HashSet<TableInfo.Index> _indicesLastMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastMsg = new TableInfo("LastMsg", _columnsLastMsg, _foreignKeysLastMsg, _indicesLastMsg);
        final TableInfo _existingLastMsg = TableInfo.read(_db, "LastMsg");
        if (!_infoLastMsg.equals(_existingLastMsg)) {
          return new RoomOpenHelper.ValidationResult(false, "LastMsg(com.daltavia.ui.message.db.table.LastMsgId).\n"
                  + " Expected:\n" + _infoLastMsg + "\n"
                  + " Found:\n" + _existingLastMsg);
        }
        final HashMap<String, TableInfo.Column> _columnsSyncResult = new HashMap<String, TableInfo.Column>(2);
        _columnsSyncResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // first is a notNull INTEGER, so every sync_result row must carry a value for it.
        _columnsSyncResult.put("first", new TableInfo.Column("first", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncResult = new TableInfo("sync_result", _columnsSyncResult, _foreignKeysSyncResult, _indicesSyncResult);
        final TableInfo _existingSyncResult = TableInfo.read(_db, "sync_result");
        if (!_infoSyncResult.equals(_existingSyncResult)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_result(com.daltavia.ui.message.db.table.SyncResult).\n"
                  + " Expected:\n" + _infoSyncResult + "\n"
                  + " Found:\n" + _existingSyncResult);
        }
        // This return is reached only when all five tables match. Otherwise RoomOpenHelper throws
        // with the message returned above, so the open fails instead of using a layout that
        // disagrees with the entities.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c8a9d5e977b7a755b2e9be049ab4c6c", "5c8a9d5e977b7a755b2e9be049ab4c6c");
    // The file name and callback come from the builder's configuration; a null name, which Room
    // uses for an in-memory database, makes the helper open no file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The configuration chooses the helper factory, so the SQLite implementation that opens the
    // file is not fixed here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the five real
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracked table names must match the created table names exactly, including the mixed-case
    // LastMsg, or observers never see changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "msg","conversation","member","LastMsg","sync_result");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because deleting from every table can block.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if needed, which can run table creation, migration and
    // the callbacks above before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All deletes share one transaction, so an exception leaves every table untouched.
    try {
      super.beginTransaction();
      // With no foreign keys between the tables, the delete order does not matter.
      // room_master_table is not emptied, so the stored identity hash stays and the next open
      // still matches.
      _db.execSQL("DELETE FROM `msg`");
      _db.execSQL("DELETE FROM `conversation`");
      _db.execSQL("DELETE FROM `member`");
      _db.execSQL("DELETE FROM `LastMsg`");
      _db.execSQL("DELETE FROM `sync_result`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, after endTransaction, so they run even when the
      // deletes fail. VACUUM cannot run inside a transaction, hence the inTransaction check, which
      // skips it when an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy init. The volatile field plus the recheck under the lock ensure that at
  // most one DAO instance is created and published safely; the same pattern is repeated for each
  // DAO below.
  @Override
  public ConversationDao getMemberDao() {
    // The unlocked read is the fast path once the DAO exists. All five getters lock the same
    // database object, so building one DAO briefly blocks the other getters.
    if (_memberDao != null) {
      return _memberDao;
    } else {
      synchronized(this) {
        if(_memberDao == null) {
          // The DAO is built with this database, so its queries go through this database's open
          // helper.
          _memberDao = new ConversationDaoImpl(this);
        }
        return _memberDao;
      }
    }
  }

  @Override
  public LastMsgIdDao getConversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new LastMsgIdDaoImpl(this);
        }
        return _conversationDao;
      }
    }
  }

  // The MessageMemberDao returned here is the one syncAddMember uses to look up, insert and update
  // members.
  @Override
  public MessageMemberDao getMsgDao() {
    if (_msgDao != null) {
      return _msgDao;
    } else {
      synchronized(this) {
        if(_msgDao == null) {
          _msgDao = new MessageMemberDaoImpl(this);
        }
        return _msgDao;
      }
    }
  }

  // The HttpMsgDao returned here is the one MessageManager uses for every read and write of msg
  // rows.
  @Override
  public HttpMsgDao getFriendDao() {
    if (_friendDao != null) {
      return _friendDao;
    } else {
      synchronized(this) {
        if(_friendDao == null) {
          _friendDao = new MessageDaoImpl(this);
        }
        return _friendDao;
      }
    }
  }

  @Override
  public SyncResultDao getSettingDao() {
    if (_settingDao != null) {
      return _settingDao;
    } else {
      synchronized(this) {
        if(_settingDao == null) {
          _settingDao = new SyncResultDaoImpl(this);
        }
        return _settingDao;
      }
    }
  }
}
