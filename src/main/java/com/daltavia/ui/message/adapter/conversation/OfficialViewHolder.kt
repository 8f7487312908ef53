/*
 * Binds a conversation row that opens a chat when clicked and reports the click. bind updates the
 * head image's mark from the global config and the other side's member id, then sets a click
 * listener whose target depends on openChatPage, which is fixed at construction; each rebind
 * replaces the previous listener.
 */
package com.daltavia.ui.message.adapter.conversation

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.ConversationUIBean
import app.logging.Logger2.defaultLogger as log
import me.daltavia.databinding.UiLayoutItemConversationOfficialBinding
import app.message.ConversationHelper
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder

class OfficialViewHolder(
    var mBinding: UiLayoutItemConversationOfficialBinding,
    var openChatPage: Boolean,
    var source: String?
) : RecyclerView.ViewHolder(mBinding.root) {

    private val TAG: String = OfficialViewHolder::class.java.simpleName

    fun bind(data: ConversationUIBean) {
        log.i(TAG, "bind :: ")
        // A missing conversation or member passes a null member id through.
        ConversationHelper.updatePoliceMarkVisibility(
            GlobalConfigHolder.v3Config, mBinding.ivHead,
            data.mConversation?.otherSideMember()?.member_id
        )
        mBinding.root.setOnClickListener {
            // openChatPage picks navigateToChat with the conversation id; otherwise the default
            // conversation page opens with mConversationId instead.
            if (openChatPage) {
                ConversationHelper.navigateToChat(
                    mBinding.root.context,
                    data.mConversation?.conversationId, true, source
                )
            } else {
                AppNavigator.gotoConversation(data.mConversationId, false)
            }
            // Runs after either navigation branch; the flag is true only when mUnreadCount is
            // above zero, so a count of 0 reports false.
            ConversationHelper.trackAppClick(
                ConversationHelper.getConversationTitle(data.mConversation),
                data.mUnreadCount > 0
            )
        }
    }
}
