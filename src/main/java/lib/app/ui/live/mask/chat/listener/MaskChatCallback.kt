/*
 * Handlers get a nullable member id for mic, avatar and invite taps, or a URL for emoji actions.
 */
package lib.app.ui.live.mask.chat.listener

import com.daltavia.ui.live.mask.mask_chat.adapter.MaskChatAdapter

/**
 * 蒙面房消息列表的点击回调
 */
interface MaskChatCallback {

    fun onApplyMicClick(memberId: String?)

    fun onAvatarClick(memberId: String?)

    fun onInviteClick(memberId: String?)

    fun onPendingMessageNeeded(holder: MaskChatAdapter.ItemHolder)

    fun onEmojiAction(url: String?)
}
