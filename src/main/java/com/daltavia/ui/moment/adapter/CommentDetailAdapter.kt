/*
 * Lists one MomentComment followed by its level_two replies, each row a CommentItemView filled by
 * setView with its position and the page tag "dt_comment_detail". Which of the title, blank and
 * divider parts show depends only on position, so the head comment and the replies differ within
 * the same view class.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.ui.moment.view.CommentItemView
import me.daltavia.R

/**
 * A comment and its replies: position 0 is the comment itself, position n is level_two[n - 1].
 */
class CommentDetailAdapter(
    private val context: Context,
    private val comment: MomentComment,
    private val isSelfMoment: Boolean,
    private val deleteCommentFromPage: String?,
    private val listener: CommentItemView.OnClickViewListener?
) : RecyclerView.Adapter<CommentDetailAdapter.CommentViewHolder>() {

    /**
     * A null reply list counts as zero, giving a single row for the comment alone.
     */
    override fun getItemCount(): Int = 1 + (comment.level_two?.size ?: 0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val itemView = CommentItemView(context)
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CommentViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val itemView = holder.itemView as CommentItemView
        // level_two is read only for positions above 0, which getItemCount gives only when the
        // list is non-null; three replies give positions 1 to 3, mapped to indices 0 to 2.
        val item = if (position == 0) comment else comment.level_two!![position - 1]
        // The replies are headed by the title, which sits on the first reply.
        itemView.getCommentTitle().visibility = if (position == 1) View.VISIBLE else View.GONE
        // The count shown comes from comment_count, not from the size of level_two.
        itemView.getCommentTitle().text = context.getString(R.string.moment_detail_sub_comment_count, "${comment.comment_count}")
        // The blank view shows only on the head comment.
        itemView.getBlankView().visibility = if (position == 0) View.VISIBLE else View.GONE
        // With three replies itemCount is 4, so positions 1 and 2 get a divider while 0 and 3 do
        // not; with one reply its row is the last and has none.
        itemView.getDivide().visibility = if (position == 0 || position == itemCount - 1) View.GONE else View.VISIBLE
        itemView.setView(context, item, position, isSelfMoment, deleteCommentFromPage, "dt_comment_detail", listener)
    }

    class CommentViewHolder(view: CommentItemView) : RecyclerView.ViewHolder(view)
}
