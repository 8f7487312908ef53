/*
 * Click and bind callbacks of the mask room chat list: rooms, video rooms, images, chat rooms and
 * each bound item holder.
 */
package core.app.ui.live.mask.chat.listener

import com.daltavia.ui.live.mask.mask_chat.adapter.MaskChatAdapter
import lib.app.ui.live.mask.chat.listener.MaskChatCallback

/**
 * 蒙面房消息列表的回调：房间、图片与聊天室链接
 */
interface MaskChatAdapterListener : MaskChatCallback {

    fun onRoomClick(roomId: String)

    fun onVideoRoomClick(videoRoomId: String)

    fun onImageClick(imageUrl: String)

    fun onChatRoomClick(chatRoomId: String)

    fun onHolderBind(holder: MaskChatAdapter.ItemHolder)
}
