/*
 * Decides the small tag beside a conversation row's preview: hidden once intimacy is high,
 * otherwise a birthday tag, a match tag, or nothing. It reads the intimacy values, the other
 * member's birthday and happy-take flag, and the conversation source, then resets the view's style
 * before applying one case.
 */
package app.message.conversation

import android.graphics.Color
import android.view.View
import app.live2.LiveLoggerHolder
import cn.iyidui.R
import com.daltavia.ui.message.bean.ChatSourceHiddenGiftsBean
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 会话 - 亲密度较低时的标签显示
 * 1. 匹配
 * 2. 生日
 */
object ConversationIntimacyBinder {

    fun bindIntimacy(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding
    ) {
        val conversation = data.mConversation

        // 亲密度和累积分值
        val intimacyScore = conversation?.intimacyScore ?: 0
        val intimacyLevel = conversation?.intimacyLevel ?: 0

        val otherSideMember = conversation?.otherSideMember()
        // Birthday counts only when is_happy_take is 1 and isTodayBirthday returns true; a null
        // member gives false.
        val isOpenHappyTake =
            otherSideMember != null && otherSideMember.is_happy_take == 1
        // 是否开启快乐收，且生日
        val isBirthday = isOpenHappyTake && otherSideMember?.isTodayBirthday() == true

        // 匹配
        val source = conversation?.conversationSource

        // True for a fixed set of source codes or for any source
        // ChatSourceHiddenGiftsBean.chatSource accepts.
        val matchParam = source == 21 || source == 24 || source == 27 || source == 46 || source == 48 ||
                ChatSourceHiddenGiftsBean.chatSource(source) || source == 53


        // Both conditions are needed: level 3 with score 0 still falls through to the tag logic.
        // This branch returns before the log line below.
        if (intimacyLevel >= 3 && intimacyScore > 0) {
            binding.tvPreview.visibility = View.GONE
            return
        } else {
            binding.tvPreview.visibility = View.VISIBLE
            // 重置默认样式
            binding.tvPreview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.tvPreview.setTextColor(Color.parseColor("#989898"))

            // Birthday wins over match when both hold.
            if (isBirthday) {
                binding.tvPreview.text = "生日"
                binding.tvPreview.setTextColor(Color.parseColor("#F7B500"))
                binding.tvPreview.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_conversation_list_brithday, 0, 0, 0
                )
            } else if (matchParam) {
                binding.tvPreview.text = "匹配"
            } else {
                binding.tvPreview.visibility = View.GONE
            }
        }

        LiveLoggerHolder.logger.i(TAG, "bind :: isBirthday=$isBirthday,matchParam=$matchParam,source=$source")
    }

    private val TAG = ConversationIntimacyBinder::class.java.simpleName
}
