/*
 * Sets the click behaviour of a normal conversation list item: a tap opens the chat, then reports
 * the click with the conversation title and whether it had unread messages.
 */
package com.daltavia.ui.message.adapter.conversation.helper

import app.message.ConversationHelper
import log.MessageLogger
import app.util5.AppNavigator
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

object ItemClickHelper {
    private val TAG = "ItemClickHelper"

    /**
     * Replaces any earlier click listener on the root view, so a rebound recycled item acts only
     * on its latest data.
     */
    fun bind(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding, isFromLive: Boolean, sensorTimeName: String?) {
        MessageLogger.getLogger().i(TAG, "bind :: data = ${data.mConversation?.showStyle}")

        binding.root.setOnClickListener {
            // Entry from a live room goes through navigateToChat with the sensor time
            // name; elsewhere the conversation opens directly.
            if (isFromLive) {
                ConversationHelper.navigateToChat(binding.root.context, data.mConversation?.conversationId, true, sensorTimeName)
            } else {
                AppNavigator.gotoConversation(data.mConversation?.conversationId, false)
            }

            // Runs after either navigation branch; the unread flag is true only when mUnreadCount
            // is at least 1.
            ConversationHelper.trackAppClick(ConversationHelper.getConversationTitle(data.mConversation), data.mUnreadCount > 0)
        }
    }
}
