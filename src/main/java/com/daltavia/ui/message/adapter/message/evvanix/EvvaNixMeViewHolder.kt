/*
 * Binds a video-date row. EvvaNixStatusFormatter writes the status text for mVideoEvvaNix into
 * videoTextView, then the send status is bound from the conversation and message into
 * messageStatusBinding.
 */
package com.daltavia.ui.message.adapter.message.evvanix

import androidx.recyclerview.widget.RecyclerView
import app.syvonix.EvvaNixStatusFormatter
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemEvvaNixMeBinding
import app.message.view.MessageStatusBinder

/**
 * 视频端约会（本人）
 */
class EvvaNixMeViewHolder(
    private val mBinding: UiLayoutItemEvvaNixMeBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = EvvaNixMeViewHolder::class.java.simpleName

    /**
     * Both steps run on every bind, so a recycled holder gets new text and status each time.
     */
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        mBinding.run {
            // 视频约会
            EvvaNixStatusFormatter.bindStatusText(videoTextView, data.mVideoEvvaNix)
            // 消息状态
            MessageStatusBinder.bindStatus(
                data.mConversation, data.mMessage, messageStatusBinding
            )
        }
    }
}
