/*
 * Sets the text colour of tvUnread from the conversation's showStyle: one fixed colour for styles
 * 4, 5 and 6, and the dark text resource for anything else.
 */
package app.message.conversation

import android.graphics.Color
import androidx.core.content.ContextCompat
import app.AppDelegate
import cn.iyidui.R
import app.live2.LiveLoggerHolder
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 会话列表页文字颜色绑定器。
 * 根据会话的 showStyle 设置 tvUnread 的文字颜色。
 */
internal object ConversationTextColorBinder {

    private val TAG = ConversationTextColorBinder::class.java.simpleName

    fun bindTextColor(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        LiveLoggerHolder.getLogger().i(TAG, "bind :: data = ${data.mConversation?.showStyle}")
        val showStyle: Int? = data.mConversation?.showStyle

        val show4 = showStyle != null && showStyle == 4
        val show5 = showStyle != null && showStyle == 5

        // True for showStyle 4, 5 or 6; for example 5 selects "#F78D1C", while 3 or a null style
        // selects dark_black_text_color.
        val show7 = show4 || show5 || (showStyle != null && showStyle == 6)
        val textColor: Int = if (show7) Color.parseColor("#F78D1C")
        else ContextCompat.getColor(AppDelegate.requireApplication(), R.color.dark_black_text_color)

        binding.tvUnread.setTextColor(textColor)
    }
}
