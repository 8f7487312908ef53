/*
 * Binds the quick-match conversation row. Clicking it routes to the /message/quick_match path,
 * then records the click with the conversation title and whether the row had unread messages.
 */
package com.daltavia.ui.message.adapter.conversation

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.ConversationUIBean
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationFastVideoMatchBinding
import app.message.ConversationHelper
import router.Router

class FastVideoMatchViewHolder(
    mBinding: UiLayoutItemConversationFastVideoMatchBinding,
) : RecyclerView.ViewHolder(mBinding.root) {

    private val tag: String = FastVideoMatchViewHolder::class.java.simpleName
    private var binding: UiLayoutItemConversationFastVideoMatchBinding = mBinding

    fun bind(data: ConversationUIBean) {
        LiveLoggerHolder.getLogger().info(tag, "bind :: ")

        binding.root.setOnClickListener {
            // Navigation comes first, so the route has already been requested by the time tracking
            // runs.
            Router.build("/message/quick_match").navigate()
            ConversationHelper.trackAppClick(ConversationHelper.getConversationTitle(data.mConversation), data.mUnreadCount > 0)
        }
    }

}
