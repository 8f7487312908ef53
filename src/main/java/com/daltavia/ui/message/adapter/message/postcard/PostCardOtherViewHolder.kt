/*
 * Binds a post-card chat row without a status section. IntroducedMemberBinder fills includeLayout
 * from mPostCard using the row's context, and DateTimeBinder fills the time section from the
 * MessageUIBean.
 */
package com.daltavia.ui.message.adapter.message.postcard

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.postcard.IntroducedMemberBinder
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemPostCardOtherBinding

class PostCardOtherViewHolder(private val mBinding: UiLayoutItemPostCardOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = PostCardOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        // Here the card goes into includeLayout, whereas the status variant of this row fills
        // applyHelpCupidBinding.
        IntroducedMemberBinder.bindCard(
            context = mBinding.root.context,
            card = data.mPostCard,
            binding = mBinding.includeLayout
        )

        DateTimeBinder.bindDateTime(
            mBinding.includeDateTime,
            data
        )
    }
}
