/*
 * Records the other member's id with LiveStatusCache.recordRecentId each time a conversation row
 * is bound.
 */
package app.message.conversation

import app.misc.LiveStatusCache
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding
import text.isNullOrBlankLiteral

/**
 * @Description 会话预加载
 */
object ConversationPrefetcher {

    fun prefetch(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding
    ) {
        // A missing member or id falls back to an empty string before the isNullOrBlankLiteral
        // check.
        val targetId = data.mConversation?.otherSideMember()?.id ?: ""
        if (!targetId.isNullOrBlankLiteral()) {
            LiveStatusCache.recordRecentId(targetId)
        }
    }

}
