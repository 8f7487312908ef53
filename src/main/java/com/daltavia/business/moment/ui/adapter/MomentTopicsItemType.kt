/*
 * Binds one row of the all-topics list from a single RecommendEntity: the topic name, an optional
 * label and a formatted join count. Clicking the row's base layout opens the topic natively or as
 * a web page, chosen by a config flag, and records an AppClickEvent with the topic name. Each text
 * gets a value on every bind, with fallbacks when data is null, so a reused row keeps no text from
 * an earlier binding.
 */
package com.daltavia.business.moment.ui.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.activity.MomentTopicDetailActivity
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.business.moment.bean.RecommendEntity
import tracking.AppClickEvent
import router.Router
import app.moment.core.Analytics
import app.moment.core.EventTracker
import uikit.recycler.UiKitRecyclerItemType

class MomentTopicsItemType(data: RecommendEntity) :
        UiKitRecyclerItemType<RecommendEntity, RecyclerView.ViewHolder>(data) {

    override fun getLayoutId() = R.layout.moment_topics_page_item_view


    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.tv_topics_item_content).text = data?.name ?: ""
        // TextUtils.isEmpty treats a null label and an empty one the same, so both hide the tag.
        // Setting the text to empty as well clears any label left from a recycled row.
        if (TextUtils.isEmpty(data?.label)) {
            holder.itemView.findViewById<TextView>(R.id.tv_topics_item_tag).text = ""
            holder.itemView.findViewById<TextView>(R.id.tv_topics_item_tag).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_topics_item_tag).text = data?.label
            holder.itemView.findViewById<TextView>(R.id.tv_topics_item_tag).visibility = View.VISIBLE
        }

        // A null join_count is passed as "0" into the string resource's format argument.
        holder.itemView.findViewById<TextView>(R.id.tv_topics_item_joins).text =
                holder.itemView.context.getString(
                        R.string.moment_topics_page_item_joins,
                        data?.join_count ?: "0"
                )

        holder.itemView.findViewById<RelativeLayout>(R.id.cl_topics_item_base)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // The flag is read on each click, so a config change applies without
                        // rebinding.
                        if (Analytics.config.enableNativeMomentTopic) {
                            holder.itemView.context.startActivity(
                                    Intent(holder.itemView.context, MomentTopicDetailActivity::class.java).apply {
                                        putExtra(
                                                "arg_tag_id",
                                                this@MomentTopicsItemType.data?.topicId
                                        )
                                    }
                            )
                        } else {
                            Router.build2("/webview").addParameterWithSerializer("page_url", data?.href)
                                    .addParameterWithSerializer("appbar_type", 1)
                                    .execute()
                        }
                        EventTracker.track(AppClickEvent("全部话题", data?.name ?: ""))
                    }
                })
    }
}
