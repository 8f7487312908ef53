/*
 * Binds a post-card chat row that shows a send status. IntroducedMemberBinder fills the card
 * section from mPostCard using the row's context. MessageStatusBinder and DateTimeBinder then fill
 * the status and time sections from the same MessageUIBean, and each bind rewrites all three.
 */
package com.daltavia.ui.message.adapter.message.postcard

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.postcard.IntroducedMemberBinder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemPostCardMeBinding

class PostCardMeViewHolder(private val mBinding: UiLayoutItemPostCardMeBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = PostCardMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        IntroducedMemberBinder.bindCard(
            context = mBinding.root.context,
            card = data.mPostCard,
            binding = mBinding.applyHelpCupidBinding
        )

        // The status binder needs both the conversation and the message, while the card and time
        // binders each take a single source.
        MessageStatusBinder.bindStatus(
            data.mConversation,
            data.mMessage,
            mBinding.includeStatus
        )

        DateTimeBinder.bindDateTime(
            mBinding.includeDateTime,
            data
        )
    }
}
