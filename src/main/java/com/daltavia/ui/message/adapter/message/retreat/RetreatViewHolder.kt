/*
 * Shows the notice for a recalled message, worded by whether the current user sent it. For the
 * user's own recalled text message created within MSG_OUT_OF_TIME, it also shows an action that
 * posts EventRetreatText with the original content.
 */
package com.daltavia.ui.message.adapter.message.retreat

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.adapter.delegate.Binder2
import app.live2.LiveLoggerHolder

import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.event.EventRetreatText

import me.daltavia.databinding.UiLayoutItemRetreatBinding

class RetreatViewHolder(private val mBinding: UiLayoutItemRetreatBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = RetreatViewHolder::class.java.simpleName

    @SuppressLint("SetTextI18n")
    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        val message = data.mMessage
        val conversation = data.mConversation
        LiveLoggerHolder.getLogger()
            .i(TAG, "bind :: type = ${message?.msgType}, isMeSend = ${data.mIsMeSend}")
        // Compared with true, so a null mIsMeSend is handled as the other side.
        if (data.mIsMeSend == true) {
            mBinding.tvRetreatHint.text = "你撤回了一条消息"
            // Example: a text sent 3 minutes ago gives 180,000 ≤ 240,000, so the action is
            // visible. A null createdAt counts as 0, so the elapsed time is the current epoch
            // millis and the action stays hidden. The check runs only at bind time.
            if (message?.msgType == "Text" && System.currentTimeMillis() - (message.createdAt?.time ?: 0L) <= MSG_OUT_OF_TIME) {
                mBinding.tvRetreat.visibility = View.VISIBLE
                mBinding.tvRetreat.setOnClickListener {
                    // Content is read when clicked; empty content posts nothing.
                    val msgContent = data.mText?.content
                    if (!StringUtils.isEmptyString(msgContent)) {
                        EventBusManager.post(EventRetreatText(msgContent))
                    }
                }
            } else {
                mBinding.tvRetreat.visibility = View.GONE
            }
        } else {
            mBinding.tvRetreat.visibility = View.GONE
            mBinding.tvRetreatHint.text = "对方撤回了一条消息"
        }
    }

    companion object {
        /**
         * 4 × 60 × 1000 = 240,000 ms.
         */
        private const val MSG_OUT_OF_TIME = 4 * 60 * 1000L
    }
}
