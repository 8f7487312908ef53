/*
 * Binds a conversation-list row whose only job is navigation. bind logs the unread count and sets
 * a click listener. On click it opens SayHiListFragment through ContainerLauncher and then records
 * the click with the conversation title and whether the row had unread messages.
 */
package com.daltavia.ui.message.adapter.conversation

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.SayHiListFragment
import com.daltavia.ui.message.bean.ConversationUIBean
import app.container.ContainerLauncher
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationBeLikedListBinding
import app.message.ConversationHelper

class BeLikedListViewHolder(
    mBinding: UiLayoutItemConversationBeLikedListBinding,
) : RecyclerView.ViewHolder(mBinding.root) {

    private val tag: String = BeLikedListViewHolder::class.java.simpleName
    private var binding: UiLayoutItemConversationBeLikedListBinding = mBinding
    /**
     * The context is taken once from the root view at construction and reused by every click.
     */
    private var context: Context = mBinding.root.context

    fun bind(data: ConversationUIBean) {
        LiveLoggerHolder.getLogger().info(tag, "bind :: unread = ${data.mUnreadCount}")
        binding.root.setOnClickListener {
            ContainerLauncher.startFragment(context, SayHiListFragment::class.java)
            ConversationHelper.trackAppClick(ConversationHelper.getConversationTitle(data.mConversation), data.mUnreadCount > 0)
        }
    }
}
