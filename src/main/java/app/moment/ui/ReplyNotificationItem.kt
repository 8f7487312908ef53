/*
 * Shows the count of unread reply notifications and opens the reply notification screen when
 * tapped.
 */
package app.moment.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.event2.ClickEvent
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.ReplyNotificationTip
import router.Router
import app.moment.core.EventTracker
import uikit.recycler.UiKitRecyclerItemType

class ReplyNotificationItem(data: ReplyNotificationTip) :
    UiKitRecyclerItemType<ReplyNotificationTip, ViewHolder>(data) {

    override fun getLayoutId() = R.layout.reply_notification_tip

    override fun bind(holder: ViewHolder, position: Int) {
        // The count is followed by a fixed new-messages suffix, so 3 produces a label that starts
        // with 3.
        holder.itemView.findViewById<TextView>(R.id.reply_notification_tips_count).text =
            "${data?.unReadCount}条新消息"

        val unReadCountLayout =
            holder.itemView.findViewById<TextView>(R.id.reply_notification_tips_count)
        // Each bind replaces the click listener. A tap navigates with the
        // interaction-notifications title as conversation_title and records a click event with
        // is_red_point set to true.
        unReadCountLayout.setOnClickListener {
            Router.build("/message/reply_notification")
                .withParam("conversation_title", "互动通知")
                .navigate()

            EventTracker.track(ClickEvent("互动通知新消息").put("is_red_point", true))
        }
    }
}
