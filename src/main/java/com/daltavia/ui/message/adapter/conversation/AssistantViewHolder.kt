/*
 * Binds the assistant row of the conversation list. bind fills in no view content and only
 * installs a click listener. On click it opens a web page, clears the assistant unread count and
 * records the click.
 */
package com.daltavia.ui.message.adapter.conversation

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.webview.DetailWebViewActivity
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationAssistantBinding
import app.message.ConversationHelper

class AssistantViewHolder(
    mBinding: UiLayoutItemConversationAssistantBinding,
) : RecyclerView.ViewHolder(mBinding.root) {

    private val tag: String = AssistantViewHolder::class.java.simpleName
    private var binding: UiLayoutItemConversationAssistantBinding = mBinding

    fun bind(data: ConversationUIBean) {
        LiveLoggerHolder.getLogger().info(tag, "bind :: ")
        // setOnClickListener replaces any earlier listener, so a recycled holder always acts on
        // the bean from its latest bind.
        binding.root.setOnClickListener {
            val intent= Intent(binding.root.context,DetailWebViewActivity::class.java)
            // The extra is null when the bean carries no conversation.
            intent.putExtra("url",data.mConversation?.assitantH5Url)
            binding.root.context.startActivity(intent)
            MessageManager.resetUnreadCount(ConversationType.ASSISTANT.value)
            // The unread flag is read from the bean captured at bind time, after the reset call
            // has been made.
            ConversationHelper.trackAppClick(ConversationHelper.getConversationTitle(data.mConversation), data.mUnreadCount > 0)
        }
    }
}
