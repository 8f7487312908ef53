/*
 * Binds the system message row. Depending on openChatPage, a click either opens the chat for the
 * conversation id or goes to the conversation page. It then reports the click with the
 * conversation title and whether unread messages exist.
 */
package com.daltavia.ui.message.adapter.conversation

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.ConversationUIBean
import app.logging.Logger2.defaultLogger as log
import me.daltavia.databinding.UiLayoutItemConversationSystemMessageBinding
import app.message.ConversationHelper
import app.util5.AppNavigator

class SystemMessageViewHolder(
    var mBinding: UiLayoutItemConversationSystemMessageBinding,
    var openChatPage: Boolean,
    var source: String?
) : RecyclerView.ViewHolder(mBinding.root) {

    private val TAG: String = SystemMessageViewHolder::class.java.simpleName

    fun bind(data: ConversationUIBean) {
        log.i(TAG, "bind :: data = ${data.mUnreadCount}")
        mBinding.root.setOnClickListener {
            if (openChatPage) {
                ConversationHelper.navigateToChat(
                    mBinding.root.context,
                    data.mConversation?.conversationId, true, source
                )
            } else {
                // Both branches use the conversation's own id, so a missing conversation passes
                // null here.
                AppNavigator.gotoConversation(data.mConversation?.conversationId, false)
            }
            ConversationHelper.trackAppClick(
                ConversationHelper.getConversationTitle(data.mConversation),
                data.mUnreadCount > 0
            )
        }
    }
}
