/*
 * Renders one recycler row that lists each recommended topic in the bound data as a
 * MomentTopicItemView inside the row's container, plus a hot-topics entry. A click on a topic
 * opens either the native topic detail screen or a web page, depending on a config flag, and then
 * records a click event with the topic name. The hot entry opens the full topics screen. Its
 * layout is requested again once the bind has returned.
 */
package com.daltavia.business.moment.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.activity.MomentTopicDetailActivity
import com.daltavia.business.moment.ui.activity.MomentTopicsActivity
import com.daltavia.business.moment.view.CustomShadowLayout
import com.daltavia.business.moment.view.MomentTopicItemView
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.business.moment.bean.RecommendEntity
import app.event2.ClickEvent
import router.Router
import app.moment.core.Analytics
import app.moment.core.EventTracker
import uikit.recycler.UiKitRecyclerItemType

class MomentTopicListType(
    val context: Context,
    data: List<RecommendEntity>
) : UiKitRecyclerItemType<List<RecommendEntity>, RecyclerView.ViewHolder>(data) {

    override fun getLayoutId() = R.layout.moment_item_view_topic

    companion object {

        /**
         * Looks up the hot entry in the given holder's view and asks it to be measured and laid
         * out again.
         */
        fun relayoutHotView(holder: RecyclerView.ViewHolder) {
            val itemView = holder.itemView.findViewById<CustomShadowLayout>(R.id.fl_moment_topic_hot)
            itemView.requestLayout()
        }
    }

    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {

        holder.itemView.background = null
        // Holders are reused, so the container is emptied first. Without this, each rebind would
        // append the topics again after the old ones.
        holder.itemView.findViewById<LinearLayout>(R.id.rv_moment_topic).removeAllViews()

        // A null data list leaves the container empty, while the hot entry below is still wired.
        data?.forEach { recommendEntity ->

            val topicItemView = MomentTopicItemView(context).apply { bindData(recommendEntity) }

            topicItemView.setOnClickListener {
                // Open the native topic page when enabled, otherwise the web page
                if (Analytics.config.enableNativeMomentTopic) {
                    context.startActivity(
                        Intent(context, MomentTopicDetailActivity::class.java).apply {
                            putExtra("arg_tag_id", recommendEntity.topicId)
                        }
                    )
                } else {
                    Router.build2("/webview").addParameterWithSerializer("page_url", recommendEntity.href)
                        .addParameterWithSerializer("appbar_type", 1)
                        .execute()
                }
                EventTracker.track(ClickEvent(recommendEntity.name))
            }


            holder.itemView.findViewById<LinearLayout>(R.id.rv_moment_topic).addView(topicItemView)
        }

        holder.itemView.findViewById<CustomShadowLayout>(R.id.fl_moment_topic_hot).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                context.startActivity(Intent(context, MomentTopicsActivity::class.java))
            }
        })

        // Posting runs the relayout later from the view's message queue, after this bind has
        // returned.
        holder.itemView.findViewById<CustomShadowLayout>(R.id.fl_moment_topic_hot).post {
            relayoutHotView(holder)
        }
    }

}
