package com.daltavia.ui.message.adapter.conversation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.event.EventBusManager
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bean.v2.event.EventUnreadCount
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationChatmatchBinding
import app.message.ConversationHelper
import router.Router

class ChatMatchViewHolder(
    mBinding: UiLayoutItemConversationChatmatchBinding,
) : RecyclerView.ViewHolder(mBinding.root) {

    private val tag: String = ChatMatchViewHolder::class.java.simpleName
    private var binding: UiLayoutItemConversationChatmatchBinding = mBinding

    fun bind(data: ConversationUIBean) {
        LiveLoggerHolder.getLogger().info(tag, "bind :: ")

        val unreadCount = data.mUnreadCount
        binding.tvUnread.text = "" + unreadCount
        if (unreadCount > 0) {
            binding.tvUnread.visibility = View.VISIBLE
        } else {
            binding.tvUnread.visibility = View.GONE
        }

        binding.root.setOnClickListener {
            Router.build("message/heart_beat_list").navigate()
            ConversationHelper.trackAppClick(ConversationHelper.getConversationTitle(data.mConversation), data.mUnreadCount > 0)
            data.mUnreadCount = 0
            val count = EventUnreadCount()
            count.conversationId = data.mConversationId
            EventBusManager.post(count)
        }
    }


}
