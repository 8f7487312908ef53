/*
 * Binds InterestTag names into text rows. A tag whose selected flag is true, as set by
 * MoreTagsActivity's reordering, gets the highlight colour, and every other tag gets the dark
 * colour. A null list shows no rows.
 */
package com.daltavia.ui.member_detail.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.home_common.bean.InterestTag

class MoreTagsAdapter(context: Context, tags: ArrayList<InterestTag>?) : RecyclerView.Adapter<MoreTagsAdapter.MoreTagsItemHolder>() {

    private var mContext: Context = context
    private var mTags: ArrayList<InterestTag>? = tags

    override fun onBindViewHolder(holder: MoreTagsItemHolder, position: Int) {
        // The position is always below mTags' size, since getItemCount returns that size.
        var tag = mTags?.get(position)
        holder.getTagView().text = tag?.tag_name
        // A colour is set in both branches because recycled holders keep the last colour they were
        // given.
        if (tag != null && tag.selected) {
            holder.getTagView().setTextColor(Color.parseColor("#F7B500"))
        } else {
            holder.getTagView().setTextColor(Color.parseColor("#303030"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreTagsItemHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_member_more_tags, parent, false)
        return MoreTagsItemHolder(view)
    }

    override fun getItemCount(): Int {
        return mTags?.size ?: 0
    }

    class MoreTagsItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The text view is looked up once per holder, not on each bind.
         */
        private val tagView: TextView = itemView.findViewById(R.id.tv_more_tag)

        fun getTagView(): TextView {
            return tagView
        }
    }
}
