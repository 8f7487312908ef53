/*
 * Fills one outgoing live-room share row by passing the bean's mLiveRommShare to the share card.
 * It then binds delivery status and the timestamp. The incoming variant skips the status.
 */
package com.daltavia.ui.message.adapter.message.liveroom

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemLiveRoomMeBinding

class LiveRoomShareMeViewHolder(private val mBinding: UiLayoutItemLiveRoomMeBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG = LiveRoomShareMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")
        // mLiveRommShare goes to the card as is; how a null value shows depends on
        // updateLiveShareMsg.
        mBinding.liveShareCardView.updateLiveShareMsg(data.mLiveRommShare)
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
