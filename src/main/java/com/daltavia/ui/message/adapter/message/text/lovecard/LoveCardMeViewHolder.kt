/*
 * Renders an outgoing love-card message row. bind sets the gift hint text through GiftSignHint,
 * which receives only the view and not the message. It then hands the send status and the
 * timestamp to the shared binders, using this row's conversation and message.
 */
package com.daltavia.ui.message.adapter.message.text.lovecard

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import message.gift.GiftSignHint
import me.daltavia.databinding.UiLayoutItemLoveCardMeBinding

class LoveCardMeViewHolder(val mBinding: UiLayoutItemLoveCardMeBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG = LoveCardMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        GiftSignHint.setHintText(mBinding.tvRealGiftDescrip)

        val conversation = data.mConversation
        val message = data.mMessage
        // Both values may be null, and they are passed through unchecked to the status binder.
        MessageStatusBinder
            .bindStatus(conversation, message, mBinding.includeStatus)

        //时间
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
