package com.daltavia.ui.message.adapter.message.text.micstatus

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.BubbleStyleHelper
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemMicStatusOtherBinding

/**
 * Row for a received mic status message; it uses the "Other" bubble fields and binds no delivery
 * status.
 */
class MicStatusOtherViewHolder(val mBinding: UiLayoutItemMicStatusOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = MicStatusOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        mBinding.tvMsgItemShow.text = data.mText?.content ?: "连线失败"
        // As on the sender side, a null bubble field leaves the view's current style in place.
        data.mBubbleBgOther?.also {
            BubbleStyleHelper.setBubbleBackground(mBinding.tvMsgItemShow, it)
        }
        data.mBubbleTextColorOther?.also {
            BubbleStyleHelper.setBubbleTextColor(mBinding.tvMsgItemShow, it.toInt())
        }

        //时间
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
