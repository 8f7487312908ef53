/*
 * Completes a custom chat message once the sender's member profile arrives. It then posts the
 * message to the room and plays the enter effect.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.me.bean.ExtendInfo
import com.daltavia.ui.me.bean.V2Member
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import cache.CacheStore

/**
 * 拼接信息展示
 */
class CustomMsgNicknameCallback(private val msg: CustomMsg, private val fragment: SevensRoomFragment, private val info: ExtendInfo) : Callback<V2Member> {
    override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
        if (response?.isSuccessful() == true) {
            val member = response.body()
            // Rebuilds the content from the nickname plus the message type's description,
            // replacing any earlier text.
            msg.content = "${member?.nickname}${msg.msgType?.description}"
            // Matchmakers get one of two labels in front of the content: sex 0 picks the first
            // label and any other value picks the second.
            if (member?.is_matchmaker == true) {
                if (member.sex == 0) {
                    msg.content = "月老" + msg.content
                } else {
                    msg.content = "红娘" + msg.content
                }
            }
            // The message is posted only while pref_key_show_noble_vip is false, which is also the
            // default when it is unset. The enter effect below runs either way.
            if (!CacheStore.cache.getBoolean("pref_key_show_noble_vip", false)) {
                fragment.sendChatRoomCustomMsg(info, msg, false, null)
            }
            if (msg.msgType == CustomMsgType.ENTER_CHAT_ROOM) {
                fragment.showEnterEffect(msg)
            }
        }
    }

    /**
     * A failed fetch leaves msg unchanged and shows nothing.
     */
    override fun onFailure(call: Call<V2Member>?, e: Throwable?) {
        // do nothing
    }
}
