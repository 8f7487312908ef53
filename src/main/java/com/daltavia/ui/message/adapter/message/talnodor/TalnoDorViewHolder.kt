/*
 * Shows a risk prompt from mTalnoDor, with its content and a button. The button is enabled only
 * when enable is true, and a click then posts EventShowReportAndBlockDialog with the message id.
 */
package com.daltavia.ui.message.adapter.message.talnodor

import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder

import com.daltavia.event.EventBusManager
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bean.v2.event.EventShowReportAndBlockDialog

import me.daltavia.databinding.UiLayoutItemTalnoDorBinding

/**
 * 功能描述：举报风险提示
 */
class TalnoDorViewHolder(private val mBinding: UiLayoutItemTalnoDorBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = TalnoDorViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        // A null mTalnoDor returns before any view is touched.
        val talnoDor = data.mTalnoDor ?: return
        if (talnoDor.enable) {
            // A recycled holder may have been bound disabled, so enable the button again.
            mBinding.btPositive.isEnabled = true
            // 0xFFFFFFFF is opaque white; toInt converts the Long literal to the ARGB Int that
            // setTextColor takes.
            mBinding.btPositive.setTextColor(0xFFFFFFFF.toInt())
            mBinding.btPositive.setOnClickListener {
                val message = data.mMessage
                // A missing message or id is sent as an empty string.
                val msgId = message?.msgId ?: ""
                EventBusManager.post(EventShowReportAndBlockDialog(msgId))
            }
        } else {
            mBinding.btPositive.isEnabled = false
            mBinding.btPositive.setTextColor(Color.parseColor("#C7C6C6"))
            // Clears any listener left by an enabled bind of this recycled holder.
            mBinding.btPositive.setOnClickListener(null)
        }
        // Content is set in both branches.
        mBinding.tvContent.text = talnoDor.content
    }
}
