/*
 * Shows the other member's noble icon on a conversation row when NobleVipClientBean maps their
 * noble_name to a drawable resource, and hides it otherwise.
 */
package app.message.conversation

import android.view.View
import app.live2.LiveLoggerHolder
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 会话列表页贵族图标绑定器。
 * 根据对方用户的 noble_name 字段解析并显示对应的消息贵族图标。
 */
internal object ConversationNobleBinder {

    private val TAG = ConversationNobleBinder::class.java.simpleName

    fun bindNobleIcon(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        val name = data.mConversation?.otherSideMember()?.noble_name

        val iconResId: Int = NobleVipClientBean.nobleMessageIcon(name)
        // A resource id of 0 means no icon, and the view is hidden so a recycled row drops the
        // previous icon.
        if (iconResId != 0) {
            binding.imageNoble.visibility = View.VISIBLE
            binding.imageNoble.setImageResource(iconResId)
        } else {
            binding.imageNoble.visibility = View.GONE
        }

        LiveLoggerHolder.getLogger().info(TAG, "bind :: name=$name")
    }
}
