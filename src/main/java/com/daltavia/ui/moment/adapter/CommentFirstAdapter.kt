/*
 * Binds each first-level comment into a CommentItemView built in code, with no section title or
 * blank header, and with a divider under every row but the last. The moment is read on each bind
 * only to tell whether the current member owns it and to pass its recomId. updateMoment swaps the
 * moment and rebinds every row.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.view.CommentItemView

/**
 * The first-level comments of a moment; the position given to the listener is the index in
 * [dataList].
 */
class CommentFirstAdapter(
    private val context: Context,
    private var moment: Moment,
    private val dataList: List<MomentComment>,
    private val deleteUserId: String?,
    private val viewListener: CommentItemView.OnClickViewListener?
) : RecyclerView.Adapter<CommentFirstAdapter.CommentViewHolder>() {

    /**
     * Every row reads the owner check and the recomId from the moment, so the whole list is
     * redrawn rather than one item.
     */
    fun updateMoment(moment: Moment) {
        this.moment = moment
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val itemView = CommentItemView(context)
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CommentViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val itemView = holder.itemView as CommentItemView
        val comment = dataList[position]
        // Worked out on each bind from the current member's id and handed to the item view
        // together with deleteUserId.
        val isSelfMoment = moment.isCurrMemberMoment(ExtCurrentMember.mine(context).id)
        itemView.setRecomId(moment.recomId)
        itemView.getCommentTitle().visibility = View.GONE
        itemView.getBlankView().visibility = View.GONE
        // Only the last row hides its divider. With 3 comments, positions 0 and 1 show it and
        // position 2 does not.
        itemView.getDivide().visibility = if (position == dataList.size - 1) View.GONE else View.VISIBLE
        itemView.setView(context, comment, position, isSelfMoment, deleteUserId, "recent_comments", viewListener)
    }

    class CommentViewHolder(view: CommentItemView) : RecyclerView.ViewHolder(view)
}
