/*
 * Binds an echo message row. bind logs the call and renders the apply-head card layout from the
 * bean's apply-head data with the flag set to false. Unlike EchoMeViewHolder, it binds no status
 * include.
 */
package com.daltavia.ui.message.adapter.message.echo

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import app.message.echo.ApplyHeadCardRenderer
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemEchoOtherBinding

class EchoOtherViewHolder(
    private val mBinding: UiLayoutItemEchoOtherBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG: String = EchoOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        ApplyHeadCardRenderer.bindApplyHead(mBinding.layoutApplyHead, data.mApplyHead, false)
    }
}
