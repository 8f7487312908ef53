/*
 * Renders an outgoing connection-invite message row. bind reads everything from the given
 * MessageUIBean: it sets the invite text, then hands the send-status indicator and the timestamp
 * to shared binders.
 */
package com.daltavia.ui.message.adapter.message.text.invite

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemInviteMeBinding

class InviteMeViewHolder(val mBinding: UiLayoutItemInviteMeBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG = InviteMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        // The text is always set, using a fixed fallback when the text part or its content is
        // null, so a recycled row never keeps the previous message's text.
        mBinding.inviteTextView.setText(data.mText?.content ?: "我刚刚邀请了你连线")

        //状态
        val conversation = data.mConversation
        val msg = data.mMessage
        // Status is bound from both the conversation and the message of the same bean.
        MessageStatusBinder.bindStatus(conversation, msg, mBinding.includeStatus)

        //时间
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
