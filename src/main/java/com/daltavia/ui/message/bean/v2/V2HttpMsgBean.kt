/*
 * Room entity that also serves as a Gson-read bean for one message from the HTTP API; fields
 * marked @Ignore are kept in memory but get no table column, and newMsg wraps the bean in
 * V2MsgBeanAdapter for chat code.
 */
package com.daltavia.ui.message.bean.v2

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.message.bussiness.ChatMessage
import base.BaseBean

@Entity
open class V2HttpMsgBean : BaseBean() {
    var conversation_id: String? = null

    /**
     * Primary key in Room, filled from the JSON key "id"; it starts as an empty string.
     */
    @PrimaryKey
    @SerializedName("id")
    var msg_id: String = ""

    var meta_type: String? = null

    var content: String? = null

    var created_at: String? = null

    @Ignore
    var member: Member? = null

    var member_id: String? = null

    @Ignore
    var conversation: V2ConversationBean? = null

    var valid_rounds = 0

    @Ignore
    var from: String? = null

    var need_realname: Boolean = false

    var no_popup: Boolean = false

    var msg_lock: Int? = 0

    var encryption_type: String? = "UNKNOW"

    @Ignore
    var msg_preview: String? = null

    var bosom_friend: BosomFriendBean? = null

    open fun newMsg(): ChatMessage {
        return V2MsgBeanAdapter(this)
    }
}
