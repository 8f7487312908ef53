/*
 * Binds one topic row with its name, an optional label and a join count. A tap passes the row
 * layout and the topic to the ViewCallback and then logs a click event.
 */
package com.daltavia.business.moment.publish.ui.publish.adapter

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event2.ClickEvent
import com.daltavia.business.moment.publish.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.business.moment.bean.RecommendEntity
import app.moment.core.EventTracker.trackEvent
import ui.callback.ViewCallback
import uikit.recycler.UiKitRecyclerItemType

class MomentPublishTopicsItemType(
    data: RecommendEntity,
    val listener: ViewCallback<RecommendEntity>?
) : UiKitRecyclerItemType<RecommendEntity, RecyclerView.ViewHolder>(data) {

    override fun getLayoutId(): Int {
        return R.layout.moment_publish_topics_item_view
    }

    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_topics_item_content).text = data?.name ?: ""
        // A null or empty label hides the tag and clears its text, so a recycled row does not keep
        // an old label.
        if (TextUtils.isEmpty(data?.label)) {
            holder.itemView.findViewById<TextView>(R.id.tv_topics_item_tag).text = ""
            holder.itemView.findViewById<TextView>(R.id.tv_topics_item_tag).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_topics_item_tag).text = data?.label
            holder.itemView.findViewById<TextView>(R.id.tv_topics_item_tag).visibility = View.VISIBLE
        }
        // A null join_count is passed to the format string as the text "0".
        holder.itemView.findViewById<TextView>(R.id.tv_topics_item_joins).text = holder.itemView.context.getString(R.string.moment_topics_page_item_joins, data?.join_count ?: "0")
        holder.itemView.findViewById<RelativeLayout>(R.id.cl_topics_item_base).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // When data is null, the callback is skipped, but the event below is still
                // tracked.
                data?.let { listener?.onBind(holder.itemView.findViewById<RelativeLayout>(R.id.cl_topics_item_base), it) }
                // The event is logged on every tap with a fixed title property.
                trackEvent(ClickEvent("话题卡片").put("\$title", "普通发布"))
            }
        })
    }

}
