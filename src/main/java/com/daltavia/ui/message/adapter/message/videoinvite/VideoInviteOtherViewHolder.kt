/*
 * Binds an Other-side video invite row with the same text fallback as the Me-side holder. Only the
 * text and the date-time are written; there is no status block.
 */
package com.daltavia.ui.message.adapter.message.videoinvite

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemVideoInviteOtherBinding
import app.message.view.DateTimeBinder

class VideoInviteOtherViewHolder(val mBinding: UiLayoutItemVideoInviteOtherBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = VideoInviteOtherViewHolder::class.java.simpleName

    /**
     * Setting the text on every bind, fallback included, overwrites whatever a recycled row showed
     * before.
     */
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        // content text
        mBinding.msgVideoText.text = data.mText?.content ?: "相亲未接通"

        // time and date
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
