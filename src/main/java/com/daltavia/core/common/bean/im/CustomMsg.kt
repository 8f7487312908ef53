/*
 * Custom payload that the NetEase IM SDK carries as a message attachment. One flat bean holds the
 * fields that any custom message kind may use, and msgType or type tells which of them apply. It
 * is sent as JSON by serializing the whole object with Gson.
 */
package com.daltavia.core.common.bean.im

import app.serial.JsonSerializable
import com.google.gson.Gson as JsonSerializer
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.daltavia.core.common.bean.gift.GiftSend
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.common.bean.live.VideoRoom
import com.daltavia.core.common.bean.live.VideoRoomMsg
import com.daltavia.core.common.bean.member.Member

class CustomMsg() : JsonSerializable(), MsgAttachment {
    var account: String? = null
    var songInfo: Any? = null
    var toAccount: String? = null
    /**
     * These start as non-null defaults, so Gson writes them even when they are never set, whereas
     * it leaves null fields out.
     */
    var target_id: String? = ""
    var live_id: String? = ""
    var type: String? = ""
    var chat_id: String? = null
    var is_persist = false
    var status: Int? = null
    var target: Member? = null
    var gift_send: GiftSend? = null
    var member: Member? = null
    var sum = 0
    var videoRoomMsg: VideoRoomMsg? = null
    var ext: ExtendInfo? = null

    var young_user_match: EchoBean? = null

    /**
     * 自定义星座消息
     */
    var constellation_introduce: String? = null
    var live_info: VideoRoom? = null

    var theme_name = ""

    var msgType: CustomMsgType2? = null

    var break_the_role_msg: BreakTheRoleMsg? = null
    var content: String? = null

    var label_info: LabelInfoBean?= null

    /**
     * The flag is ignored. Any serialization failure is printed and returns an empty string
     * instead of throwing.
     */
    override fun toJson(b: Boolean): String {
        return try {
            JsonSerializer().toJson(this)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    constructor(msgType: CustomMsgType2) : this() {
        this.msgType = msgType
    }

    constructor(content: String) : this() {
        this.content = content
    }
}
