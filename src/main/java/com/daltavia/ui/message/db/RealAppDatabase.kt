/*
 * Declares the Room database at schema version 17 over five entity classes, with one abstract DAO
 * property for each DAO type, which Room implements in generated code. Each Migration class moves
 * the file up one version toward 17. exportSchema is false, so no schema JSON is written.
 */
package com.daltavia.ui.message.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.conversation.dao.ConversationDao
import app.conversation.dao.HttpMsgDao
import app.conversation.dao.LastMsgIdDao
import app.conversation.dao.MessageMemberDao
import app.conversation.dao.SyncResultDao
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.db.table.LastMsgId
import com.daltavia.ui.message.db.table.SyncResult

/**
 * 声明数据库的结构。
 */
@Database(entities = [V2HttpMsgBean::class, MessageMember::class, V2ConversationBean::class, LastMsgId::class, SyncResult::class], version = 17, exportSchema = false)
@TypeConverters
abstract class RealAppDatabase : RoomDatabase() {

    /**
     * Room supplies a generated ConversationDao instance for this property.
     */
    abstract val memberDao: ConversationDao

    abstract val conversationDao: LastMsgIdDao

    abstract val msgDao: MessageMemberDao

    abstract val friendDao: HttpMsgDao

    abstract val settingDao: SyncResultDao

}
