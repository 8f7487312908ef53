/*
 * Shows the empty-comments row in one of two layouts, chosen by the text the item was built with.
 */
package app.moment.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.daltavia.business.moment.R
import uikit.recycler.UiKitRecyclerItemType

class EmptyCommentItem(data: String) : UiKitRecyclerItemType<String, ViewHolder>(data) {


    override fun getLayoutId() = R.layout.moment_detail_empty_view
    private var text: String? = data

    override fun bind(holder: ViewHolder, position: Int) {
        // For the popup no-comments text the title is hidden and the row fills its parent. The
        // original height is stored once in a view tag, so a recycled view bound later with other
        // text gets that height back.
        val isWallPost = "弹窗没有评论" == text
        val tv = holder.itemView?.findViewById<TextView>(com.daltavia.business.moment.R.id.tv_title)
        if (isWallPost) {
            tv?.visibility = View.GONE
            if (holder.itemView.getTag(R.id.tv_title) == null) holder.itemView.setTag(R.id.tv_title, holder.itemView.layoutParams.height)
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        } else {
            tv?.visibility = View.VISIBLE
            (holder.itemView.getTag(R.id.tv_title) as? Int)?.let { holder.itemView.layoutParams.height = it }
        }
    }
}
