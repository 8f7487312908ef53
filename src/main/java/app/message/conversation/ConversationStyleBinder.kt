/*
 * Shows ivAvatarGuard only for showStyle 4, 5 or 6 and hides it for any other value, including a
 * null conversation.
 */
package app.message.conversation

import android.view.View
import com.daltavia.ui.message.bean.ConversationUIBean
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 会话列表样式绑定器。
 *
 * 根据会话样式切换 ivAvatarGuard 的显示。
 */
object ConversationStyleBinder {

    val TAG: String = ConversationStyleBinder::class.java.simpleName

    fun bindStyleVisibility(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        LiveLoggerHolder.getLogger()
            .i(TAG, "bind :: data = ${data.mConversation?.showStyle}")
        // ConversationBrandBinder.bindBrand hides the same view whenever a brand field is present,
        // so whichever binder runs last decides its visibility.
        when (data.mConversation?.showStyle) {
            4,
            5,
            6,
            -> {
                binding.ivAvatarGuard.visibility = View.VISIBLE
            }
            else -> binding.ivAvatarGuard.visibility = View.GONE
        }
    }
}
