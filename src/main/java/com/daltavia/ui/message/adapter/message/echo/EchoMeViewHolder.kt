/*
 * Binds an echo message row. bind logs the call, renders the apply-head card layout from the
 * bean's apply-head data with the flag set to true, then binds the status include from the
 * conversation and message.
 */
package com.daltavia.ui.message.adapter.message.echo

import androidx.recyclerview.widget.RecyclerView
import app.message.view.MessageStatusBinder
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.message.echo.ApplyHeadCardRenderer
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemEchoMeBinding

class EchoMeViewHolder(
    private val mBinding: UiLayoutItemEchoMeBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG: String = EchoMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        // EchoOtherViewHolder makes the same call with false, so this flag is the only difference
        // in how the card is rendered.
        ApplyHeadCardRenderer.bindApplyHead(mBinding.layoutApplyHead, data.mApplyHead, true)
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)
    }
}
