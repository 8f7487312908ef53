/*
 * Binds a cover card row. It fills the shared MsgCardView from the bean's mCover fields, sets the
 * button text, and makes both the card and its button visible. It then binds the message status
 * view from the conversation and message. Tapping the card only shows a toast.
 */
package com.daltavia.ui.message.adapter.message.cover

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.view.MsgCardView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemCoverMeBinding
import app.message.view.MessageStatusBinder
import app.util.ToastUtils

/**
 * 贴贴话题（本人）
 */
class CoverMeViewHolder(
    private val mBinding: UiLayoutItemCoverMeBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = CoverMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        mBinding.run {
            val mCover = data.mCover
            // Each setter returns the card, so one chain sets the icon, title, description,
            // button, listener and visibility. A null mCover passes null for all three text
            // values.
            card.setMsgCardIcon(mCover?.url)
                .setMsgCardTitle(mCover?.content)
                .setMsgCardDesc(mCover?.desc)
                .setMsgCardButton("进入贴贴语音房")
                .setOnClickViewListener(object : MsgCardView.OnClickViewListener {
                    override fun onClick() {
                        ToastUtils.showToastAt("贴贴房已下线")
                    }
                })
                .setVisibility(View.VISIBLE)
            // The button's visibility is set apart from the card's own visibility in the chain
            // above.
            card.setMsgCardButtonVisibility(View.VISIBLE)

            // 消息状态
            MessageStatusBinder.bindStatus(
                data.mConversation, data.mMessage, status
            )
        }
    }
}
