/*
 * Holds one conversation as parsed from JSON, with fields named after the JSON keys. Each
 * newConversation call wraps this same instance in a new V1ConversationBeanAdapter, so several
 * adapters can share and change one bean. toString returns the output of toJson.
 */
package com.daltavia.ui.message.bean.v1

import com.google.gson.Gson
import chat.conversation.Conversation
import chat.conversation.ConversationGenerator
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.bussiness.ConversationType
import base.BaseBean

/**
 * Gson-populated HTTP conversation record. It turns itself into a Conversation through the
 * adapter.
 */
open class V1HttpConversationBean : BaseBean(), ConversationGenerator {
    // 来源
    var chat_source: Int? = null

    // 会话类型
    var conversation_type: ConversationType? = null

    // 会话创建时间
    var create_time: String? = null

    // 距离
    var distance: String? = null
    var h5_url: String? = null
    var high_risk_tips: String? = null
    /**
     * Stays "0" when the JSON has no id, because Gson uses the no-argument constructor and leaves
     * absent fields at their initial values.
     */
    var id: String = "0"

    // 上条消息文本内容
    var last_msg: String? = null
    var like_status: Boolean = false

    // 直播状态
    var live_status: LiveStatus? = null

    // 本方用户对象
    var member_conversation: MemberConversation? = null

    var member_relation: RelationshipStatus? = null

    // 蒙窗信息
    var modal_msg: String? = null

    // topic数组
    var rec_topic: ArrayList<String>? = null
    var show_special_msg: String? = null
    var show_special_msg_header: String? = null
    var show_style = 0

    // 标签
    var tags: ArrayList<String>? = null

    // 对方的用户对象
    var target_conversation: MemberConversation? = null

    // 会话最近更新时间
    var updated_at: String? = null

    var valid_rounds = 0

    override fun newConversation(): Conversation {
        return V1ConversationBeanAdapter(this)
    }

    /**
     * Uses a new default Gson, which writes compact JSON and leaves null fields out.
     */
    override fun toJson(pretty: Boolean): String {
        return Gson().toJson(this)
    }

    override fun toString(): String {
        return toJson(false)
    }
}
