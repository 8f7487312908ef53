/*
 * Renders one moment comment as a list row inside a MomentCommentView. bind adjusts the row in
 * three steps, setting the section title, the start margin and a temporary highlight. It then
 * hands the comment, its position, the moment author's id and the page and tag values to the
 * view's setView. The highlight is one-shot: the data's showHighlight flag is cleared shortly
 * after the first bind, and the companion helpers restore the background a few seconds later.
 */
package app.moment.ui

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.comment.MomentCommentView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import app.moment.core.EventTracker
import uikit.recycler.UiKitRecyclerItemType

class CommentItem(
    data: MomentComment,
    private var moment: Moment? = null,
    private var pageName: String?,
    private var sourcePage: String?,
    private var listener: MomentCommentView.CommentActionListener?,
    private var showCommentTitle: Boolean = true,
    private var extraTag: String? = null,
    private var extra: String? = null
) : UiKitRecyclerItemType<MomentComment, ViewHolder>(data) {

    override fun createView(parent: ViewGroup): View {
        return MomentCommentView(parent.context)
    }

    override fun bind(holder: ViewHolder, position: Int) {
        holder.itemView?.let { itemView ->
            if (itemView !is MomentCommentView) {
                // Rows with any other view type are left untouched.
                return
            }
            bindCommentTitle(position, holder)
            applyMargin(holder)
            applyHighlight(holder, position)
            data?.let {
                itemView.setView(
                    holder.itemView.context,
                    it,
                    position,
                    moment?.member?.id,
                    pageName,
                    sourcePage,
                    extraTag,
                    extra,
                    listener
                )
            }
        }
    }

    private fun applyHighlight(holder: ViewHolder, position: Int) {
        val commentView = holder.itemView as MomentCommentView
        val rlContent = commentView.findViewById<RelativeLayout>(R.id.ll_comment_item_content)
        // The default background is set first so a recycled view never keeps a previous row's
        // highlight.
        rlContent.setBackgroundResource(R.drawable.moment_selector_lightgray_selection)
        data?.run {
            if (showHighlight) {
                rlContent.setBackgroundResource(R.drawable.moment_shape_lightgray_selection)
                // Handler() is tied to the calling thread's looper, here the UI thread that binds
                // rows. After 3000 ms the captured view gets its default background back.
                Handler().postDelayed({
                    resetBackground(commentView)
                }, 3000)
                // Clearing the flag after 300 ms means later rebinds of this item, for example
                // after scrolling, show no highlight.
                Handler().postDelayed({
                    clearHighlight(this@CommentItem)
                }, 300)
            } else {
                rlContent.setBackgroundResource(R.drawable.moment_selector_lightgray_selection)
            }
        }
    }

    private fun applyMargin(holder: ViewHolder) {
        val commentView = holder.itemView as MomentCommentView
        // Rows whose isOneLevel is true start at the 16dp dimension; any other value, including
        // null data, uses the 52dp one.
        commentView.resetMarginStart(
            if (data?.isOneLevel == true) commentView.context.resources.getDimensionPixelSize(
                R.dimen.moment_margin_width_16dp
            ) else
                commentView.context.resources.getDimensionPixelSize(R.dimen.moment_margin_width_52dp)
        )
    }

    private fun bindCommentTitle(position: Int, holder: ViewHolder) {
        val commentView = holder.itemView as MomentCommentView
        EventTracker.logger.i(CommentItem::class.java.simpleName, "doTitle :: position = $position")
        // The title is hidden on every row when there is no moment or titles are turned off.
        if (moment == null || !showCommentTitle) {
            commentView.getCommentTitle()?.visibility = View.GONE
            return
        }
        // Only the first row shows a title. If that comment is not hot and the moment has no
        // positive comment count, the row shows the latest-comments label; if the count is
        // positive, it shows the formatted count, so 5 fills moment_detail_comment_count with 5. A
        // hot comment, or one whose hotness is unknown, shows the hottest-comments label.
        if (position == 0) {
            val title = if (data?.hot == false) {
                if (moment?.comment_count?.let { it > 0 } != true) {
                    "最新评论"
                } else {
                    commentView.context.getString(
                        R.string.moment_detail_comment_count,
                        moment?.comment_count
                    )
                }
            } else {
                "最热评论"
            }
            commentView.getCommentTitle()?.text = title
            commentView.getCommentTitle()?.visibility = View.VISIBLE
        } else {
            commentView.getCommentTitle()?.visibility = View.GONE
        }
    }

    companion object {

        fun resetBackground(item: MomentCommentView) {
            item.findViewById<RelativeLayout>(R.id.ll_comment_item_content)
                .setBackgroundResource(R.drawable.moment_selector_lightgray_selection)

        }

        fun clearHighlight(commentItem: CommentItem) {
            commentItem.data?.run {
                showHighlight = false
            }
        }
    }
}
