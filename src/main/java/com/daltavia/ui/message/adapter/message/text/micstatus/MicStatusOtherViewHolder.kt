/*
 * Renders an incoming connection-status bubble. It works like the outgoing holder but reads the
 * bubble fields meant for the other side, and it binds no send status. The default background and
 * text colours are saved at construction so that bind can restore them.
 */
package com.daltavia.ui.message.adapter.message.text.micstatus

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.BubbleStyleHelper
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemMicStatusOtherBinding

class MicStatusOtherViewHolder(val mBinding: UiLayoutItemMicStatusOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = MicStatusOtherViewHolder::class.java.simpleName

    /**
     * Read from the freshly inflated view, so it holds the layout's own background, not one
     * applied by a bind.
     */
    private val mDefaultBubbleBg = mBinding.tvMsgItemShow.background

    /**
     * Keeps the whole colour state list for restoring.
     */
    private val mDefaultTextColors = mBinding.tvMsgItemShow.textColors

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        // The fixed failure text is shown when the text part or its content is null.
        mBinding.tvMsgItemShow.text = data.mText?.content ?: "连线失败"
        // A null bubble field restores the layout's default style.
        data.mBubbleBgOther?.also {
            BubbleStyleHelper.setBubbleBackground(mBinding.tvMsgItemShow, it)
        } ?: run {
            mBinding.tvMsgItemShow.background = mDefaultBubbleBg
        }
        data.mBubbleTextColorOther?.also {
            // The colour value is converted with toInt() before BubbleStyleHelper applies it.
            BubbleStyleHelper.setBubbleTextColor(mBinding.tvMsgItemShow, it.toInt())
        } ?: run {
            mBinding.tvMsgItemShow.setTextColor(mDefaultTextColors)
        }

        //时间
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
