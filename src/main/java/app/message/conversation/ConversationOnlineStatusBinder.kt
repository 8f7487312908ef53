/*
 * Shows a conversation row's online hint and status from the cached live status of the other
 * member. It only reads LiveStatusCache; nothing here fetches.
 */
package app.message.conversation

import android.view.View
import app.live2.LiveLoggerHolder
import app.misc.LiveStatusCache
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 在线状态展示
 */
object ConversationOnlineStatusBinder {

    fun bindOnlineStatus(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding
    ) {
        val remoteId = data.mConversation?.otherSideMember()?.id
        val liveStatus = LiveStatusCache.getLiveStatus(remoteId)
        // Null live status, member or online value all resolve to 0, so only an explicit 1 shows
        // the hint below.
        val memberOnline = when (liveStatus) {
            null -> 0
            else -> liveStatus.member?.online
        } ?: 0

        LiveLoggerHolder.logger.i(TAG, "bind :: online = $memberOnline")

        // 在线提示
        binding.tvOnlineHint.visibility = if (memberOnline == 1) View.VISIBLE else View.GONE

        // 在线状态
        binding.tvOnlineStatus.updateMemberStatus(memberOnline)
    }

    private val TAG = ConversationOnlineStatusBinder::class.java.simpleName
}
