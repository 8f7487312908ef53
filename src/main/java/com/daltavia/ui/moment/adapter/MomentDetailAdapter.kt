/*
 * Shows a moment's detail page as one list: a MomentItemView header followed by CommentItemView
 * rows, told apart by view type. The header view is remembered when it is bound, so
 * onRetentionTimeReached can play the like guide on it later. updateMoment rebinds everything
 * after the moment changes. Only the first comment row shows the comment-count title and the blank
 * spacer, so that header scrolls with the comments rather than being an item of its own.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.moment.MomentDetailActivity
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.view.CommentItemView
import com.daltavia.ui.moment.view.MomentItemView
import me.daltavia.R

/**
 * A moment followed by its comments: position 0 is the moment, position n is commentList[n - 1],
 * and the comment listener is given the index in commentList.
 */
class MomentDetailAdapter(
    private val context: Context,
    private val model: MomentItemView.Model,
    private var moment: Moment,
    private val commentList: List<MomentComment>,
    private val deleteCommentFromPage: String?,
    private val momentListener: MomentItemView.OnClickViewListener?,
    private val commentListener: CommentItemView.OnClickViewListener?,
    private val blankListener: MomentItemView.OnBlankListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The same key goes to every MomentItemView this adapter creates, built from the simple names
     * of the activity and adapter classes.
     */
    private val videoManagerKey = MomentDetailActivity::class.java.simpleName + MomentDetailAdapter::class.java.simpleName
    /**
     * The header view most recently bound. It stays null until position 0 has been bound, and
     * until then onRetentionTimeReached does nothing.
     */
    private var momentItemView: MomentItemView? = null

    fun updateMoment(moment: Moment) {
        this.moment = moment
        notifyDataSetChanged()
    }

    /**
     * Once the reader has stayed long enough, a moment not liked yet shows the like guide.
     */
    fun onRetentionTimeReached() {
        if (!moment.is_like) {
            momentItemView?.showLikeTipsSVGA()
        }
    }

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_MOMENT else TYPE_COMMENT

    /**
     * There is always at least one item: with an empty commentList the page still shows the moment
     * alone.
     */
    override fun getItemCount(): Int = 1 + commentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = if (viewType == TYPE_MOMENT) MomentItemView(context, videoManagerKey) else CommentItemView(context)
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        if (itemView is MomentItemView) {
            // Kept so that onRetentionTimeReached can reach the header after binding.
            momentItemView = itemView
            itemView.setIsFromMomentDetail(true)
            itemView.setView(context, model, moment, position, MyGridViewAdapter(context), "dt_blog", momentListener, blankListener)
            return
        }
        if (itemView is CommentItemView) {
            // Converts the list position to a comment index, so position 1 becomes index 0.
            val index = position - 1
            val isSelfMoment = moment.isCurrMemberMoment(ExtCurrentMember.mine(context).id)
            itemView.setRecomId(moment.recomId)
            // The title and spacer show only above the first comment. With 2 comments at positions
            // 1 and 2, only position 1 shows them. The title text is set on every row whether or
            // not it is visible.
            itemView.getCommentTitle().visibility = if (index == 0) View.VISIBLE else View.GONE
            itemView.getCommentTitle().text = context.getString(R.string.moment_detail_comment_count, "${moment.comment_count}")
            itemView.getBlankView().visibility = if (index == 0) View.VISIBLE else View.GONE
            // The last comment hides its divider. With 2 comments, index 1 has none.
            itemView.getDivide().visibility = if (index == commentList.size - 1) View.GONE else View.VISIBLE
            itemView.setView(context, commentList[index], index, isSelfMoment, deleteCommentFromPage, "dt_blog", commentListener)
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_MOMENT = 0
        private const val TYPE_COMMENT = 1
    }
}
