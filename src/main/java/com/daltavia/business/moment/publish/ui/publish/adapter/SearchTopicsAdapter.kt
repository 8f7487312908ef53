/*
 * Shows topic search results as "# name" rows with an optional moment count, and reports row taps
 * through a callback. The adapter reads the caller's list directly, so the caller must notify it
 * of changes.
 */
package com.daltavia.business.moment.publish.ui.publish.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.business.moment.publish.R

class SearchTopicsAdapter(
    private val context: Context?,
    private val topics: MutableList<RecommendEntity>?
) : RecyclerView.Adapter<SearchTopicsAdapter.SearchTopicViewHolder>() {

    /**
     * Readable from outside but set only through setTopicClickListener; while it is null, taps do
     * nothing.
     */
    var onTopicClickListener: ((RecommendEntity?, Int) -> Unit)? = null
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchTopicViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.moment_publish_recommend_topics_item, parent, false)

        return SearchTopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchTopicViewHolder, position: Int) {
        holder.nameView.text = "# ${topics?.get(position)?.name}"
        // A null count becomes "0". The count line is hidden for "0" or an empty value; a count
        // such as "12" shows as "12条动态".
        val joinCount = topics?.get(position)?.join_count ?: "0"
        if (TextUtils.isEmpty(joinCount) || joinCount == "0") {
            holder.countView.visibility = View.GONE
        } else {
            holder.countView.visibility = View.VISIBLE
            holder.countView.text = "${joinCount}条动态"
        }

        // The position is captured at bind time and passed back with the tapped entity.
        holder.itemView.setOnClickListener {
            onTopicClickListener?.let {
                it(topics?.get(position), position)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return if (topics != null) topics.size else 0
    }

    fun setTopicClickListener(onTopicClickListener: (RecommendEntity?, Int) -> Unit) {
        this.onTopicClickListener = onTopicClickListener
    }

    /**
     * 推荐话题视图
     */
    class SearchTopicViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val nameView: TextView = view.findViewById<TextView>(R.id.tv_recommend_topic_name)
        val countView: TextView = view.findViewById<TextView>(R.id.tv_topic_moment_count)


    }
}
