/*
 * Holds one message row in flat form, with the sender's profile fields inline, and turns it into a
 * ChatMessage. newMsg splits the fields in two. Message fields are copied into a new
 * V2HttpMsgBean. Profile fields are copied into a new Member, which is attached as bean.member.
 * bosom_friend is passed through, and the bean is wrapped in V2MsgBeanAdapter.
 */
package com.daltavia.ui.message.bean.v2

import androidx.room.Ignore
import com.google.gson.annotations.SerializedName as JsonKeyName
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.message.bussiness.ChatMessage
import base.BaseBean

open class V2HttpMsgBeanAndMember : BaseBean() {
    /**
     * The JSON key is_vip fills vip, which newMsg copies into Member.vip, not into the message
     * bean.
     */
    @JsonKeyName("is_vip")
    var vip = false

    var encryption_type: String? = null
    var nick_name: String? = null

    /**
     * The JSON key id fills msg_id. It defaults to an empty string rather than null, so the
     * adapter's msgId can return it without a fallback.
     */
    @JsonKeyName("id")
    var msg_id = ""
    var avatar_url: String? = null
    var location: String? = null
    var meta_type // 消息类型
            : String? = null
    var conversation_id: String? = null
    var member_id: String? = null
    var created_at: String? = null
    var msg_lock: Int? = 0

    @Ignore
    var msg_preview: String? = null
    /**
     * The default of -1 is copied unchanged into Member.sex when no value was set.
     */
    var sex = -1
    var age = 0
    var valid_rounds = 0
    var online = 0
    var high_risk_tips: String? = null
    var bosom_friend: BosomFriendBean? = null
    var content: String? = null
    var need_realname = false
    var no_popup = false
    /**
     * Each call builds a fresh bean, member and adapter, so setters used on the returned adapter
     * change that new bean and never this object. Only bosom_friend is shared by reference.
     */
    open fun newMsg(): ChatMessage {
        val bean = V2HttpMsgBean().apply {
            msg_id = this@V2HttpMsgBeanAndMember.msg_id
            msg_lock = this@V2HttpMsgBeanAndMember.msg_lock
            conversation_id = this@V2HttpMsgBeanAndMember.conversation_id
            member_id = this@V2HttpMsgBeanAndMember.member_id
            created_at = this@V2HttpMsgBeanAndMember.created_at
            meta_type = this@V2HttpMsgBeanAndMember.meta_type
            need_realname = this@V2HttpMsgBeanAndMember.need_realname
            no_popup = this@V2HttpMsgBeanAndMember.no_popup
            content = this@V2HttpMsgBeanAndMember.content
            valid_rounds = this@V2HttpMsgBeanAndMember.valid_rounds
            msg_preview = this@V2HttpMsgBeanAndMember.msg_preview
            encryption_type = this@V2HttpMsgBeanAndMember.encryption_type
        }
        val member = Member().apply {
            // member_id goes into both the bean and the Member, so the adapter's selfMemberId and
            // the attached member carry the same id.
            member_id = this@V2HttpMsgBeanAndMember.member_id
            nickname = nick_name
            sex = this@V2HttpMsgBeanAndMember.sex
            age = this@V2HttpMsgBeanAndMember.age
            avatar_url = this@V2HttpMsgBeanAndMember.avatar_url
            vip = this@V2HttpMsgBeanAndMember.vip
            online = this@V2HttpMsgBeanAndMember.online
            location = this@V2HttpMsgBeanAndMember.location
        }

        // The bean's member is filled here, so the adapter's selfMember takes this Member before
        // it tries any conversation user.
        bean.member = member
        bean.bosom_friend = bosom_friend

        return V2MsgBeanAdapter(bean)
    }
}
