/*
 * Requests the mask room chat page makes: message checks, history, and image, chat room and mic
 * apply actions.
 */
package core.app.ui.live.mask.chat

import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

/**
 * 蒙面房消息请求
 */
interface MaskChatPresenter {

    /**
     * Returns the message to show, or null to drop it.
     */
    fun checkMessage(message: ChatRoomMessage?, isHistory: Boolean, room: MaskRoomDetail?): ChatRoomMessage?

    fun loadHistoryMessages(chatRoomId: String?, time: Long, room: MaskRoomDetail?)

    fun handleImageClick(roomId: String?, imageUrl: String?, type: Int)

    fun handleChatRoomClick(roomId: String?, chatRoomId: String?)

    fun agreeMicApply(roomId: String?, memberId: String?)
}
