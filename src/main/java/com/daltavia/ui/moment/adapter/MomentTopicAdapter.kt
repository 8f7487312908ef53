/*
 * Binds each RecommendEntity into a MomentTopicItemView built in code. A tap opens
 * MomentTopicDetailActivity with that topic's topicId under "arg_tag_id". The list from the
 * constructor is read directly on every bind and count.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.business.moment.ui.activity.MomentTopicDetailActivity
import com.daltavia.business.moment.view.MomentTopicItemView

/**
 * The recommended topics row of the moment feed: one topic per item; a tap opens that topic's page.
 */
class MomentTopicAdapter(private val context: Context, private val topics: List<RecommendEntity>) :
    RecyclerView.Adapter<MomentTopicAdapter.TopicViewHolder>() {

    class TopicViewHolder(val view: MomentTopicItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TopicViewHolder(MomentTopicItemView(context))

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val topic = topics[position]
        holder.view.bindData(topic)
        /**
         * The listener is set again on each bind, so a recycled view opens the topic it now shows.
         */
        holder.view.setOnClickListener {
            context.startActivity(Intent(context, MomentTopicDetailActivity::class.java).putExtra("arg_tag_id", topic.topicId))
        }
    }

    override fun getItemCount() = topics.size
}
