/*
 * Binds a cover card row the same way as CoverMeViewHolder. It fills MsgCardView from mCover and
 * forces both the card and its button visible. It binds no message status.
 */
package com.daltavia.ui.message.adapter.message.cover

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.view.MsgCardView
import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemCoverOtherBinding
import app.util.ToastUtils

/**
 * 贴贴话题（他人）
 */
class CoverOtherViewHolder(
    private val mBinding: UiLayoutItemCoverOtherBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = CoverOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")

        mBinding.run {
            val mCover = data.mCover
            // A null mCover passes null for the icon, title and description, so what appears in
            // that case depends on how MsgCardView handles null.
            card.setMsgCardIcon(mCover?.url)
                .setMsgCardTitle(mCover?.content)
                .setMsgCardDesc(mCover?.desc)
                .setMsgCardButton("进入贴贴语音房")
                .setOnClickViewListener(object : MsgCardView.OnClickViewListener {
                    // Tapping the card only shows a toast; this holder triggers no navigation or
                    // event.
                    override fun onClick() {
                        ToastUtils.showToastAt("贴贴房已下线")
                    }
                })
                .setVisibility(View.VISIBLE)
            // Button visibility is set apart from the card visibility set at the end of the chain.
            card.setMsgCardButtonVisibility(View.VISIBLE)
        }
    }
}
