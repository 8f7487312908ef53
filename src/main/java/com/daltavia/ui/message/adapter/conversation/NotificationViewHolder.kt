/*
 * Opens the comment-reply page from the notification row. bind saves whether the bean had unread
 * items in the hasUnread field, then zeroes the bean's unread count. Because of that, the click
 * report uses the saved value and not the cleared count. The field holds only the state from the
 * latest bind.
 */
package com.daltavia.ui.message.adapter.conversation

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.ui.home.CommentReplyActivity
import com.daltavia.ui.message.bean.ConversationUIBean
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationNotificationBinding
import app.message.ConversationHelper

class NotificationViewHolder(private var binding: UiLayoutItemConversationNotificationBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /** 日志 TAG */
    private val tag = NotificationViewHolder::class.java.simpleName

    /** 绑定时是否有未读 */
    private var hasUnread = false

    /**
     * 绑定评论通知数据
     * @param mData 会话数据
     */
    fun bind(mData: ConversationUIBean) {
        // 日志
        LiveLoggerHolder.logger.i(tag, "bind :: ")

        // 未读数
        hasUnread = mData.mUnreadCount > 0
        // For example, a count of 3 leaves hasUnread true and the bean at 0, and a later tap still
        // reports true.
        mData.mUnreadCount = 0

        // 点击
        binding.root.setOnClickListener { onItemClick(mData, it) }
    }

    /**
     * Item 的点击事件
     */
    @SensorsDataInstrumented
    private fun onItemClick(mData: ConversationUIBean, view: View?) {
        // 跳转
        binding.root.context.startActivity(Intent(binding.root.context, CommentReplyActivity::class.java).apply {
            // The page title extra is taken from the bean's mName.
            putExtra("conversation_title", mData.mName)
        })

        // 点击埋点
        ConversationHelper.trackAppClick(
            ConversationHelper.getConversationTitle(mData.mConversation),
            hasUnread
        )

        // 神策自动埋点：item 的 Click 事件
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
