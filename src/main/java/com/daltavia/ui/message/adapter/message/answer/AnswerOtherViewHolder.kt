/*
 * Binds a received answer message by showing only its text, with no status, long-press menu or
 * read guide.
 */
package com.daltavia.ui.message.adapter.message.answer

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemAnswerOtherBinding

class AnswerOtherViewHolder(val mBinding: UiLayoutItemAnswerOtherBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean>{
    val tag = AnswerOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(tag, "bind ::")

        // Null text clears the view instead of leaving recycled content in place.
        val content = data.mText?.content ?: ""
        mBinding.contentView.text = content
    }
}
