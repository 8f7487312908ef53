/*
 * One class serves as the JSON shape of a synced conversation and as the Room entity of the
 * conversation table. Fields marked @Ignore are kept only in memory, so a bean read from the
 * database has them null; user is set afterwards by V2ConversationAndMemberBean. newConversation
 * wraps the bean in V2ConversationBeanAdapter for the chat layer.
 */
package com.daltavia.ui.message.bean.v2

import androidx.room.Entity
import app.common.module.message.coverface.CoverFaceMember
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.message.bussiness.ConversationType
import base.BaseBean
import chat.conversation.Conversation
import chat.conversation.ConversationGenerator

/**
 * A conversation as the sync API sends it and the `conversation` table keeps it.
 */
@Entity(tableName = "conversation", indices = [Index(value = ["id"], unique = true)])
class V2ConversationBean : BaseBean(), ConversationGenerator {
    /**
     * Every stored field needs a matching column in createAllTables and an entry in
     * onValidateSchema of RealAppDatabase_Impl; Kotlin non-null types such as rank become NOT NULL
     * columns.
     */
    @PrimaryKey
    var id: String = ""
    var user_id: String = ""
    var schema: String? = null
    var icon_schema: String? = null
    var rank: Int = 0
    var first_level: Boolean? = null
    var conversation_type: ConversationType? = null
    var target_read_at: String? = null
    var member_read_at: String? = null
    var create_timestamp: String? = null
    var last_msg_time: String? = null
    /**
     * tags is kept in a TEXT column, so a converter must turn the list into text and back; the
     * same holds for bosom_friend.
     */
    var tags: List<String>? = null
    var like_status: Boolean = false
    var msg_preview: String? = null
    var show_special_msg: String? = null
    var show_special_msg_header: String? = null
    var model_msg: String? = null
    var unreadCount: Int = 0
    var friend_cards_count: Int = 0
    var h5_url: String? = null
    var validRounds: Int? = null
    var max: Int? = null
    var show_style: Int? = null
    var intimacy_url: String? = null
    var chat_source: Int? = null

    @Ignore
    var user: MessageMember? = null

    var polymerize: String? = null

    var encryption_type: String? = null

    var bosom_friend: BosomFriendBean? = null

    var intimacy_score: Int? = null

    var intimacy_level: Int? = null

    @Ignore
    var mode: Int? = null

    @Ignore
    var is_private: Boolean? = null

    @Ignore
    var exp_id: Int? = null

    @Ignore
    var room_id: Int? = null

    @Ignore
    var selfCoverInfo: CoverFaceMember? = null

    @Ignore
    var otherCoverInfo: CoverFaceMember? = null

    override fun newConversation(): Conversation {
        return V2ConversationBeanAdapter(this)
    }
}
