/*
 * Fills one incoming live-room share row by passing mLiveRommShare to the share card and binding
 * the timestamp. Unlike the outgoing row, it shows no delivery status.
 */
package com.daltavia.ui.message.adapter.message.liveroom

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemLiveRoomOtherBinding

class LiveRoomShareOtherViewHolder(private val mBinding: UiLayoutItemLiveRoomOtherBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG = LiveRoomShareOtherViewHolder::class.java.simpleName

    /**
     * Both parts are set again on every bind, so a recycled row shows only the current message.
     */
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")
        mBinding.shareCardView.updateLiveShareMsg(data.mLiveRommShare)
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
