/*
 * Shows a conversation row whose certification mark visibility is decided by ConversationHelper
 * from the v3 config and the other member's member_id. The destination of a tap is chosen by the
 * isAudio flag given to the constructor, which stays fixed for the holder's lifetime. After
 * navigating, the handler reports the conversation click and the auto-track event.
 */
package com.daltavia.ui.message.adapter.conversation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.message.bean.ConversationUIBean
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationNetPoliceBinding
import app.message.ConversationHelper
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder

class NetPoliceViewHolder(
    private var binding: UiLayoutItemConversationNetPoliceBinding,
    private var isAudio: Boolean,
    private var source: String?,
) : RecyclerView.ViewHolder(binding.root) {

    /** 日志 TAG */
    private val tag = NetPoliceViewHolder::class.java.simpleName

    /**
     * 绑定会话数据
     * @param mData 会话数据
     */
    fun bind(mData: ConversationUIBean) {
        // 日志
        LiveLoggerHolder.logger.i(tag, "bind :: data = ${mData.mUnreadCount}")

        // The config is read on every bind, so the mark follows the current global config each
        // time the row is bound.
        val v3Config = GlobalConfigHolder.v3Config
        ConversationHelper.updatePoliceMarkVisibility(
            v3Config, binding.ivCert,
            mData.mConversation?.otherSideMember()?.member_id,
        )

        // 点击
        binding.root.setOnClickListener { onItemClick(mData, it) }
    }

    /**
     * Item 的点击事件
     */
    @SensorsDataInstrumented
    private fun onItemClick(mData: ConversationUIBean, view: View?) {
        // This is the constructor flag, not a value taken from the conversation.
        val isChatAudio = isAudio
        // 跳转
        if (isChatAudio) {
            // The audio path passes true and the holder's source to navigateToChat.
            ConversationHelper.navigateToChat(
                binding.root.context,
                mData.mConversation?.conversationId,
                true,
                source
            )
        } else {
            // The non-audio path passes false and does not use source.
            AppNavigator.gotoConversation(
                mData.mConversation?.conversationId,
                false
            )
        }

        // 点击埋点
        ConversationHelper.trackAppClick(
            ConversationHelper.getConversationTitle(mData.mConversation),
            mData.mUnreadCount > 0
        )

        // 神策自动埋点：item 的 Click 事件
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
