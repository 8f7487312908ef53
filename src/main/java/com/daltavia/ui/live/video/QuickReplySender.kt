/*
 * Sends a quick reply string through LiveMessageSender to the fragment's current video room, using
 * the fragment's target id, context and chat message callback.
 */
package com.daltavia.ui.live.video

import live.LiveMessageSender
import text.isNullOrBlankLiteral

/**
 * Sends a quick reply text to the current video room.
 */
class QuickReplySender(
    private val fragment: PublicVideoMatchingRoomFragment,
) : (String) -> Unit {

    private fun sendQuickReply(str: String) {
        val videoRoom = fragment.liveVideoManager?.roomState?.videoRoom
        // Nothing is sent when there is no current room or when the text fails
        // isNullOrBlankLiteral.
        videoRoom.takeIf { it != null && !str.isNullOrBlankLiteral() }?.also {
            LiveMessageSender.send(
                fragment.targetSendMsgId,
                fragment.mContext,
                it,
                str,
                fragment.videoChatMsgCallBack,
            )
        }
    }

    override fun invoke(p1: String) {
        sendQuickReply(p1)
    }
}
