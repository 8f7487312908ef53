package app.message.conversation

import android.graphics.Color
import app.live2.LiveLoggerHolder
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 会话列表页文字颜色绑定器。
 * 设置 tvUnread 的文字颜色。
 */
internal object ConversationTextColorBinder {

    private val TAG = ConversationTextColorBinder::class.java.simpleName

    fun bindTextColor(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        LiveLoggerHolder.getLogger().info(TAG, "bind :: data = ${data.mConversation?.showStyle}")
        // The count stands on the red badge in every style, so it is white there.
        binding.tvUnread.setTextColor(Color.WHITE)
    }
}
