/*
 * Binds the recent visitor row. Its name text comes from the conversation's polymerize data. A
 * click sets the global room type and page trackers, posts an ActionEvent carrying the row's name,
 * and reports the click.
 */
package com.daltavia.ui.message.adapter.conversation

import text.TextUtil
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.DensityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.message.bean.ActionEvent
import com.daltavia.ui.message.bean.ConversationUIBean
import app.logging.Logger2.defaultLogger as log
import me.daltavia.databinding.UiLayoutItemConversationRecentVisitorBinding
import app.message.ConversationHelper
import text.isNullOrBlankLiteral

class RecentVisitorViewHolder(var mBinding: UiLayoutItemConversationRecentVisitorBinding) :
    RecyclerView.ViewHolder(mBinding.root) {

    private val TAG: String = RecentVisitorViewHolder::class.java.simpleName

    fun bind(data: ConversationUIBean) {
        log.i(TAG, "bind :: ")
        val polymerize = data.mConversation?.polymerize
        // A missing polymerize object or field becomes an empty string, which the blank check
        // below rejects, so nameView keeps whatever text it already had.
        val recentVisitorShow = polymerize?.recent_visitor_show ?: ""
        if (!recentVisitorShow.isNullOrBlankLiteral()) {
            mBinding.nameView.text = TextUtil.formatText(recentVisitorShow)
        }
        mBinding.root.setOnClickListener {
            // The trackers are assigned before the event is posted, so the recent visitor values
            // are already set when the event goes out.
            RoomTypeTracker.roomType = RoomTypeTracker.RoomType.RECENTLY_VISITOR
            PageTracker.setCurrentPage(PageTracker.PageType.RECENTLY_VISITOR.value)
            PageTracker.setPage(PageTracker.PageType.OTHER.value)
            val event = ActionEvent()
            event.mAction = 3
            event.mNickName = data.mName
            EventBusManager.post(event)
            ConversationHelper.trackAppClick(
                ConversationHelper.getConversationTitle(data.mConversation),
                data.mUnreadCount > 0
            )
        }
    }
}
