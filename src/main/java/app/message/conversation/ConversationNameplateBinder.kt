/*
 * Shows the nameplate label on a conversation row when the other member has a nameplate with a
 * non-empty plate_name, and hides it otherwise. The background and text colours come from the
 * nameplate when ColorUtils accepts them, with fixed defaults as fallback.
 */
package app.message.conversation

import android.graphics.Color
import android.view.View
import app.AppDelegate
import app.live.floating.ColorUtils
import app.live2.LiveLoggerHolder
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.NamePlate
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 会话列表页铭牌绑定器。
 * 根据对方用户信息中的 NamePlate 铭牌数据设置 TextView 的背景色、文字色和文字内容。
 */
internal object ConversationNameplateBinder {

    private val TAG = ConversationNameplateBinder::class.java.simpleName

    /**
     * 绑定铭牌数据。
     *
     * 当 nameplate 非空且 plate_name 非空时：
     *   - tvNameplate 设置为 VISIBLE；
     *   - 通过 ColorUtils 设置背景色（默认 #BD10E0）和文字色（默认 #FFFFFF）；
     *   - 设置文字为 plate_name。
     * 否则：
     *   - tvNameplate 设置为 GONE。
     */
    fun bindNameplate(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        ExtCurrentMember.mine(AppDelegate.requireApplication())
        var isFriend: Boolean? = null
        val mConversation = data.mConversation
        val otherSideMember = mConversation?.otherSideMember()
        val nameplate: NamePlate? = otherSideMember?.nameplate
        var plateName: String? = otherSideMember?.nameplate?.plate_name
        val otherMember = mConversation?.otherSideMember()
        isFriend = otherMember?.is_friend
        // Hidden first so a recycled row never keeps the previous conversation's label.
        binding.tvNameplate.visibility = View.GONE

        if (nameplate != null && StringUtils.isEmptyString(plateName).not()) {
            binding.tvNameplate.visibility = View.VISIBLE

            val colorUtils = ColorUtils.instance
            val bg: String? = nameplate.plate_bg
            // A colour string that fails validation, or a null one, falls back to the default, so
            // Color.parseColor, which throws on unparsable input, only sees accepted strings.
            val bgColor: String = if (colorUtils.isValidColor(bg)) (bg ?: "#BD10E0") else "#BD10E0"
            binding.tvNameplate.setBackgroundColor(Color.parseColor(bgColor))

            val plateColor: String? = nameplate.plate_color
            // Same fallback rule as the background, with its own default.
            val textColor: String = if (colorUtils.isValidColor(plateColor)) (plateColor ?: "#FFFFFF") else "#FFFFFF"
            binding.tvNameplate.setTextColor(Color.parseColor(textColor))

            binding.tvNameplate.text = nameplate.plate_name
        }

        // isFriend is read only for this log line.
        LiveLoggerHolder.getLogger().info(TAG, "bind :: isFriend = ${otherSideMember?.is_friend}," +
            "nameplate=$nameplate,plateName=$plateName,isFriend=$isFriend")
    }
}
