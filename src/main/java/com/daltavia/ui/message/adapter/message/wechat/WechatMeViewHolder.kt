/*
 * Fills one chat row holding a WeChat card. It logs the bind, then renders the card into
 * layoutApplyHead with the flag set to true. It then fills the status include and the date-time
 * include, all from the same MessageUIBean.
 */
package com.daltavia.ui.message.adapter.message.wechat

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemWechatMeBinding
import message.wechat.WechatCardRenderer

class WechatMeViewHolder(
    val mBinding: UiLayoutItemWechatMeBinding,
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = WechatMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")
        WechatCardRenderer.bindCard(mBinding.layoutApplyHead, data.mWechat, true)
        // This holder also binds message status from the bean's conversation and message;
        // WechatOtherViewHolder has no such step.
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
