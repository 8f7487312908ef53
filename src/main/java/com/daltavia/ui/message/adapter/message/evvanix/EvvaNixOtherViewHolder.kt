/*
 * Binds a video-date row by letting EvvaNixStatusFormatter write the status text for mVideoEvvaNix
 * into videoTextView. Unlike EvvaNixMeViewHolder, it binds no message status.
 */
package com.daltavia.ui.message.adapter.message.evvanix

import androidx.recyclerview.widget.RecyclerView
import app.syvonix.EvvaNixStatusFormatter
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemEvvaNixOtherBinding

/**
 * 视频端约会（他人）
 */
class EvvaNixOtherViewHolder(
    private val mBinding: UiLayoutItemEvvaNixOtherBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = EvvaNixOtherViewHolder::class.java.simpleName

    /**
     * The text is rewritten on every bind, so recycled rows show the current bean's value.
     */
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        mBinding.run {
            // 视频约会
            EvvaNixStatusFormatter.bindStatusText(videoTextView, data.mVideoEvvaNix)
        }
    }
}
