/*
 * Displays interest tags as chips in a RecyclerView, with selected tags on a highlighted
 * background and white text. Each holder looks up its text and delete views once, and
 * onBindViewHolder fills them from the tag at that position. A tap passes the index and tag to the
 * OnTagClickListener, and the showDelete flag given to the constructor decides whether every chip
 * shows its delete icon.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.home_common.bean.InterestTag

class InterestTagsAdapter(
        private var context: Context,
        private var tags: ArrayList<InterestTag>?,
        private var showDelete: Boolean = false
) : RecyclerView.Adapter<InterestTagsAdapter.InterestTagHolder>() {

    private var tagClickListener: OnTagClickListener? = null

    override fun onBindViewHolder(holder: InterestTagHolder, position: Int) {

        holder.getTextView().text = tags?.get(position)?.tag_name

        // A null tag or a selected value that is not true counts as unselected, so it gets the
        // normal background and #303030 text.
        if (tags?.get(position)?.selected == true) {
            holder.itemView.setBackgroundResource(R.drawable.bg_interest_tag_selected)
            holder.getTextView().setTextColor(Color.WHITE)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_interest_tag_normal)
            holder.getTextView().setTextColor(Color.parseColor("#303030"))
        }

        // position is captured when the chip is bound, so the range check stops a tap from reading
        // past the end after the list has shrunk.
        holder.itemView.setOnClickListener { view ->
            if (position in 0 until (tags?.size ?: 0)) {
                tagClickListener?.onTagClick(position, tags?.get(position))
            }
        }

        // showDelete is set only in the constructor, so every chip shows the delete icon or none
        // does.
        holder.getDeleteView().visibility = if (showDelete) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestTagHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_interest_tag_edit, parent, false)
        return InterestTagHolder(view)
    }

    fun setOnTagClickListener(listener: OnTagClickListener?) {
        tagClickListener = listener
    }

    /**
     * Both views are looked up once per holder, which saves a findViewById on every bind.
     */
    class InterestTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textView: TextView = itemView.findViewById(R.id.text_interest_tag)

        private val deleteView: ImageView = itemView.findViewById(R.id.image_delete_interest_tag)

        fun getDeleteView(): ImageView {
            return deleteView
        }

        fun getTextView(): TextView {
            return textView
        }

    }

    override fun getItemCount(): Int {
        return tags?.size ?: 0
    }

    interface OnTagClickListener {
        fun onTagClick(index: Int, interestTag: InterestTag?)
    }

}
