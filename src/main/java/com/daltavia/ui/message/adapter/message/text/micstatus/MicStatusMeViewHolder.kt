/*
 * Renders an outgoing connection-status row as a text bubble. bind sets the text, applies any
 * custom bubble background and text colour from the bean's outgoing fields, and falls back to
 * defaults saved at construction. It then binds the send status and the timestamp.
 */
package com.daltavia.ui.message.adapter.message.text.micstatus

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.BubbleStyleHelper
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemMicStatusMeBinding

class MicStatusMeViewHolder(val mBinding: UiLayoutItemMicStatusMeBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = MicStatusMeViewHolder::class.java.simpleName

    /**
     * Captured once at construction, before any bind changes the view. A later bind with no custom
     * background can then restore the layout's original one.
     */
    private val mDefaultBubbleBg = mBinding.tvMsgItemShow.background

    /**
     * Holds the full colour state list, so restoring it brings back the per-state colours as well
     * as the plain colour.
     */
    private val mDefaultTextColors = mBinding.tvMsgItemShow.textColors

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        // A null text part or null content shows a fixed failure text instead.
        mBinding.tvMsgItemShow.text = data.mText?.content ?: "连线失败"
        // Bubble background and text colour are applied when present; when null the layout's
        // default style is restored.
        data.mBubbleBgMe?.also {
            BubbleStyleHelper.setBubbleBackground(mBinding.tvMsgItemShow, it)
        } ?: run {
            mBinding.tvMsgItemShow.background = mDefaultBubbleBg
        }
        data.mBubbleTextColorMe?.also {
            // The stored colour is converted with toInt() before it is applied.
            BubbleStyleHelper.setBubbleTextColor(mBinding.tvMsgItemShow, it.toInt())
        } ?: run {
            mBinding.tvMsgItemShow.setTextColor(mDefaultTextColors)
        }

        //状态
        val conversation = data.mConversation
        val msg = data.mMessage
        MessageStatusBinder
            .bindStatus(conversation, msg, mBinding.includeStatus)

        //时间
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
