/*
 * Installs the row's click listener. It opens the conversation either as a chat dialog through
 * ConversationHelper or through AppNavigator, then reports the click to analytics.
 */
package app.message.conversation

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.live2.LiveLoggerHolder
import app.message.ConversationHelper
import app.util5.AppNavigator
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 会话列表点击事件委托绑定器。
 *
 * 处理会话 item 的点击事件委托。
 */
object ConversationClickBinder {

    val TAG: String = ConversationClickBinder::class.java.simpleName

    /**
     * The listener captures data, openChat and messageSrc at bind time, so changes only take
     * effect after a rebind. It also replaces any root listener set earlier, including the delete
     * listener from ConversationDeleteBinder.
     */
    fun bindClick(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding,
        openChat: Boolean,
        messageSrc: String?,
    ) {
        LiveLoggerHolder.getLogger()
            .i(TAG, "bind :: data = ${data.mConversation?.showStyle}")
        // 会话 item 点击
        binding.root.setOnClickListener {
            if (openChat) {
                // openChat opens the chat in its dialog form. Otherwise it opens the conversation
                // by id.
                ConversationHelper.navigateToChat(binding.root.context, data.mConversation?.conversationId, useDialog = true, sourceTag = messageSrc)
            } else {
                AppNavigator.gotoConversation(data.mConversation?.conversationId, false)
            }
            // The unread flag reflects the count at bind time: an mUnreadCount of 3 reports true
            // and 0 reports false.
            ConversationHelper.trackAppClick(ConversationHelper.getConversationTitle(data.mConversation), data.mUnreadCount > 0)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
