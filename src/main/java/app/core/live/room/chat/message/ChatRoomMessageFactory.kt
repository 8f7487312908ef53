/*
 * Turns a room's custom message into a NIM chat room custom message whose attachment holds the
 * message's JSON, with the current member as sender and extension parameters from LivePresenter.
 * It also hands that JSON to ChatRoomRequests.sendMsg. The constructor is private, so callers
 * share the one instance from getInstance.
 */
package app.core.live.room.chat.message

import android.content.Context
import app.callback.Callback
import app.im.chatroom.ChatRoomRequests
import app.live.gift.LivePresenter
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.me.bean.ExtendInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import im.attachment.TextAttachment

/**
 * Builds a room's custom chat message as a chat room message, and sends the same message to the
 * chat room, as LivePresenter.buildCustomMessage does for the message list's own beans.
 */
class ChatRoomMessageFactory private constructor() {

    /**
     * The returned message is only built here. sendMsg is given the raw JSON and the JSON of
     * extendInfo instead. The callback goes only to sendMsg, so the outcome of sending is reported
     * there, while this method returns at once.
     */
    fun buildCustomMessage(
        extendInfo: ExtendInfo?,
        context: Context?,
        room: Room,
        customMsg: CustomMsg,
        needCheckBlackList: Boolean,
        callback: Callback<Unit>?
    ): ChatRoomMessage? {
        val mine = ExtCurrentMember.mine(context)
        val json = customMsg.toJson()
        val message = ChatRoomMessageBuilder.createChatRoomCustomMessage(room.chat_room_id, TextAttachment().apply {
            content = json
        })
        message.fromAccount = mine.id
        message.remoteExtension = LivePresenter.getInstance().buildExtendParams(context, extendInfo)
        // A null extendInfo is passed as an empty string, while the remote extension above is
        // built by LivePresenter from the same extendInfo.
        ChatRoomRequests.sendMsg(mine.id, 2, room.chat_room_id, 100, extendInfo?.toJson() ?: "", json, callback)
        return message
    }

    companion object {
        /**
         * Created when the companion is initialised, so every getInstance call returns this same
         * object.
         */
        private val instance = ChatRoomMessageFactory()

        @JvmStatic
        fun getInstance(): ChatRoomMessageFactory = instance
    }
}
