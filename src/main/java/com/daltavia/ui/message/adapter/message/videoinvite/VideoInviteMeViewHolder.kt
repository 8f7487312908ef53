/*
 * Binds a Me-side video invite row from a MessageUIBean. Each bind writes one text line, the
 * message status and the date-time block.
 */
package com.daltavia.ui.message.adapter.message.videoinvite

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemVideoInviteMeBinding
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder

class VideoInviteMeViewHolder(val mBinding: UiLayoutItemVideoInviteMeBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = VideoInviteMeViewHolder::class.java.simpleName

    /**
     * When mText or its content is null, a fixed fallback string is shown, so the row never keeps
     * an earlier message's text.
     */
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        // content text
        mBinding.msgVideoText.text = data.mText?.content ?: "相亲未接通"

        // message status
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)

        // time and date
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
