/*
 * Shows chosen topics as "# name" rows, each with a delete icon. Deleting removes the entry from
 * the caller's list itself and then notifies the owner. A tap on the rest of the row goes to the
 * topic click callback with its entity and position.
 */
package com.daltavia.business.moment.publish.ui.publish.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.business.moment.publish.R

/**
 * 已选话题行
 */
class SelectedTopicsAdapter(
    private val context: Context?, private val topics: MutableList<RecommendEntity>?
) :
    RecyclerView.Adapter<SelectedTopicsAdapter.SelectedTopicViewHolder>() {

    private var topicClickListener: ((RecommendEntity?, Int) -> Unit)? = null

    /**
     * Takes no arguments and runs after each deletion, when the list is already shorter.
     */
    private var deleteListener: (() -> Unit)? = null

    fun setDeleteListener(listener: (() -> Unit)?) {
        deleteListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedTopicViewHolder {

        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.moment_publish_selected_topics_item, parent, false)

        return SelectedTopicViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return topics?.size ?: 0
    }

    override fun onBindViewHolder(holder: SelectedTopicViewHolder, position: Int) {

        holder.nameView.text = "# ${topics?.get(position)?.name}"

        holder.deleteView.setOnClickListener {
            // Deletes the entry at the position captured at bind time. The range change then
            // rebinds the rows that follow, so their handlers get new positions. For example,
            // deleting index 1 from [A, B, C] leaves [A, C], and C is rebound at index 1 rather
            // than keeping the stale 2.
            topics?.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, topics?.size ?: 0)
            deleteListener?.let {
                it()
            }
        }
        // Tapping the row, not the delete icon, reports the entity and its bound position.
        holder.itemView.setOnClickListener {
            topicClickListener?.let {
                it(topics?.get(position), position)
            }
        }
    }

    fun setTopicClickListener(onTopicClickListener: (RecommendEntity?, Int) -> Unit) {
        topicClickListener = onTopicClickListener
    }

    /**
     * 已选话题视图
     */
    class SelectedTopicViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val nameView: TextView = view.findViewById<TextView>(R.id.tv_topic_name)
        val deleteView: ImageView = view.findViewById<ImageView>(R.id.iv_delete_topic)
    }
}
