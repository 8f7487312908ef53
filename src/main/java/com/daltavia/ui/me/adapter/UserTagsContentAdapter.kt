/*
 * Shows one group's child tags as toggleable chips. A selected tag gets the selected background
 * and white text; any other tag gets the normal background and dark text. A tap flips the tag's
 * isSelected in place and then passes the tag to the listener.
 */
package com.daltavia.ui.me.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import usertags.TagNode

class UserTagsContentAdapter : RecyclerView.Adapter<UserTagsContentAdapter.MyViewHolder>() {
    var tags: List<TagNode>? = null
    var listener: ((TagNode) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_user_tags_content_text, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tags?.size ?: 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val tag = tags?.get(position)
        if (tag != null) {
            holder.textView?.text = tag.name ?: ""
            // A null isSelected counts as not selected.
            if (tag.isSelected == true) {
                holder.itemView.setBackgroundResource(R.drawable.bg_interest_tag_selected)
                holder.textView?.setTextColor(Color.WHITE)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_interest_tag_normal)
                holder.textView?.setTextColor(Color.parseColor("#303030"))
            }
        }
        holder.itemView.setOnClickListener {
            if (tag != null) {
                // A null isSelected becomes true. Flipping the flag doesn't redraw this row; the
                // new look appears only once the row is bound again.
                tag.isSelected = tag.isSelected != true
            }
            if (tag != null) {
                listener?.invoke(tag)
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder and reused on every bind.
         */
        var textView: TextView? = itemView.findViewById(R.id.tv_content)
    }
}
