/*
 * Fills one chat row holding a WeChat card with the flag set to false, then binds the date-time
 * include; no message status is shown in this row.
 */
package com.daltavia.ui.message.adapter.message.wechat

import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemWechatOtherBinding
import message.wechat.WechatCardRenderer

class WechatOtherViewHolder(
    val mBinding: UiLayoutItemWechatOtherBinding,
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = WechatOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")
        // The false flag is the only difference from WechatMeViewHolder's card call.
        WechatCardRenderer.bindCard(mBinding.layoutApplyHead, data.mWechat, false)
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
