/*
 * Shows a conversation's special message header in tvDate, wrapped in square brackets. The text
 * colour depends on the conversation source and the current member's gender.
 */
package app.message.conversation

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.ConversationUIBean
import app.live2.LiveLoggerHolder
import app.AppDelegate
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding
import text.isNullOrBlankLiteral

/**
 * 会话列表特殊消息头部绑定器。
 *
 * 处理会话中特殊类型消息的 header 展示。
 */
object ConversationHeaderBinder {

    val TAG: String = ConversationHeaderBinder::class.java.simpleName

    @SuppressLint("SetTextI18n")
    fun bindSpecialHeader(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        LiveLoggerHolder.getLogger()
            .i(TAG, "bind :: data = ${data.mConversation?.showSpecialMsgHeader},style = ${data.mConversation?.showStyle}")

        val conversation = data.mConversation
        val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val header = conversation?.showSpecialMsgHeader
        // A null or blank header hides tvDate; otherwise a header of new is shown as [new].
        if (isNullOrBlankLiteral(header)) {
            binding.tvDate.visibility = View.GONE
        } else {
            binding.tvDate.text = "[$header]"
            binding.tvDate.visibility = View.VISIBLE
        }
        val conversationSource = conversation?.conversationSource
        val isRedTextColor = conversationSource == 46
        // 来源为 46 且本人为女性时使用红色
        val textColor = if (isRedTextColor && mine.isFemale) {
            Color.parseColor("#F34235")
        } else {
            Color.parseColor("#F7B500")
        }
        binding.tvDate.setTextColor(textColor)
    }
}
