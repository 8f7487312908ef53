/*
 * Puts a conversation's special message, formatted by TextUtil.formatText, into the emoji preview
 * text of a conversation row.
 */
package app.message.conversation

import app.live2.LiveLoggerHolder
import text.TextUtil
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding
import text.isNullOrBlankLiteral

object ConversationSpecialMsgBinder {

    fun bindSpecialMsg(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding
    ) {
        LiveLoggerHolder.logger.i(TAG, "bind :: data = ${data.mConversation?.showSpecialMsg}")

        // 特殊消息
        val showSpecialMsg = data.mConversation?.showSpecialMsg
        // When the message is null or blank, the preview text is left as it was.
        if (!showSpecialMsg.isNullOrBlankLiteral()) {
            binding.tvEmojiPreview.text = TextUtil.formatText(showSpecialMsg)
        }
    }

    private val TAG = ConversationSpecialMsgBinder::class.java.simpleName

}
