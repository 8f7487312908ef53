/*
 * Picks the background drawable for a conversation list row from the conversation's showStyle. Two
 * style values use the topping selector, and every other value uses the default chat selector.
 */
package app.message.conversation

import app.live2.LiveLoggerHolder
import cn.iyidui.R
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * @Description 会话 - 背景业务逻辑处理
 */
object ConversationBackgroundBinder {

    fun bindBackground(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding
    ) {
        LiveLoggerHolder.logger.i(TAG, "bind :: data = ${data.mConversation?.showStyle}")

        val showStyle = data.mConversation?.showStyle
        // Default background; a null conversation or showStyle also keeps it.
        var backgroundRes = R.drawable.daltavia_selector_chat_bg

        // 显示样式
        if (showStyle == 4 || showStyle == 5) {
            backgroundRes = R.drawable.daltavia_selector_chat_topping_bg
        }

        binding.root.setBackgroundResource(backgroundRes)
    }

    private val TAG = ConversationBackgroundBinder::class.java.simpleName

}
