/*
 * Renders the tag list as a mix of title rows and content rows, chosen by each node's type. A
 * title row shows the group name with its selected count and its maximum count. A content row
 * hosts a nested wrapping grid of the group's child tags. Every tap on a child calls
 * refreshTagList on the view model.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.daltavia.ui.me.viewmodel.usertags.UserTagsViewModel
import usertags.TagNode

class UserTagsAdapter(val viewModel: UserTagsViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var tags: List<TagNode>? = null
    /**
     * Taken from the first parent seen and reused to build each nested layout manager.
     */
    private var mContext: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (mContext == null) {
            mContext = parent.context
        }
        // Type 2 gets a content row; every other type, including -1, gets a title row.
        if (viewType == 2) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_user_tags_content,
                    parent,
                    false)
            return ContentViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_user_tags_title, parent, false)
            return TitleViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return tags?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        val tag = tags?.get(position)
        // Types other than 1 and 2 bind nothing, so their title row stays as it was inflated or
        // recycled. Example: a name of "Sports" with 2 selected out of a maximum of 5 gives
        // "Sports（2/5）".
        if (type == 1 && holder is TitleViewHolder) {
            val text =
                "${tag?.name}（${tag?.selectedCount ?: 0}/${tag?.maxCount ?: 0}）"
            holder.titleView?.text = text
        } else if (type == 2 && holder is ContentViewHolder) {
            // A new layout manager and a new child adapter are built on every bind, so each
            // content row shows the node's current children.
            val layoutManager = FlexboxLayoutManager(mContext)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.flexWrap = FlexWrap.WRAP
            holder.recyclerView?.layoutManager = layoutManager
            val adapter = UserTagsContentAdapter()
            adapter.tags = tag?.children
            adapter.listener = {
                //刷新本页
                viewModel.refreshTagList()
            }
            holder.recyclerView?.adapter = adapter
        }
    }

    override fun getItemViewType(position: Int): Int {
        val count = tags?.size ?: 0
        return if (position in 0 until count) {
            // A null node or a null type gives -1.
            tags?.get(position)?.type ?: -1
        } else {
            super.getItemViewType(position)
        }
    }

    companion object
}
