package com.daltavia.ui.message.adapter.conversation.helper

import app.message.ConversationHelper
import app.modules.message.log.MessageLog
import app.modules.router.RoomNavigator
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * Stateless object; bind attaches a fresh click listener on every call, so a recycled row keeps
 * only the listener for its latest data.
 */
object ItemClickHelper {
    private val TAG = "ItemClickHelper"

    fun bind(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding, isFromLive: Boolean, sensorTimeName: String?) {
        MessageLog.getLogger().i(TAG, "bind :: data = ${data.mConversation?.showStyle}")

        binding.root.setOnClickListener {
            // Entry from a live room goes through openConversationFromLive with the sensor time
            // name; elsewhere the conversation opens directly.
            if (isFromLive) {
                ConversationHelper.openConversationFromLive(binding.root.context, data.mConversation?.conversationId, true, sensorTimeName)
            } else {
                RoomNavigator.startConversation(data.mConversation?.conversationId, false)
            }

            // Tracking runs after navigation on every click; the flag is true only when the unread
            // count is positive.
            ConversationHelper.trackClick(ConversationHelper.getTrackTitle(data.mConversation), data.mUnreadCount > 0)
        }
    }
}
