/*
 * Callbacks the mask room chat page gets: history messages and the refresh indicator.
 */
package core.app.ui.live.mask.chat

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage

/**
 * 蒙面房消息页面
 */
interface MaskChatView {

    fun notifyChatViewWithHistoryMsgs(msgList: ArrayList<ChatRoomMessage>?)

    fun notifyRefreshLayoutRefreshing(refreshing: Boolean)
}
