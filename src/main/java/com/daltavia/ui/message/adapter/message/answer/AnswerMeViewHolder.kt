/*
 * Binds a sent answer message by showing its text and its send status.
 */
package com.daltavia.ui.message.adapter.message.answer

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemAnswerMeBinding

class AnswerMeViewHolder(val mBinding: UiLayoutItemAnswerMeBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean>{
    val tag = AnswerMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(tag, "bind ::")

        // A missing text object becomes an empty string, so a recycled holder never keeps the
        // previous item's text.
        val content = data.mText?.content ?: ""
        mBinding.contentView.text = content
        MessageStatusBinder.bindStatus(data.mConversation,data.mMessage, mBinding.includeStatus)
    }
}
