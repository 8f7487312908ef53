/*
 * Shows a dismissible hint row whose text is the item's string and whose close icon reports back
 * to a listener.
 */
package app.moment.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.daltavia.business.moment.R
import uikit.recycler.UiKitRecyclerItemType

class DeleteCommentHintItem(data: String, private val listener: OnCloseClickListener?) :
    UiKitRecyclerItemType<String, ViewHolder>(data) {

    override fun getLayoutId() = R.layout.moment_fragment_delete_comment_hint

    override fun bind(holder: ViewHolder, position: Int) {
        val descTv = holder.itemView.findViewById<TextView>(R.id.tv_delete_comment_hint_desc)
        descTv.text = data ?: ""
        holder.itemView.findViewById<ImageView>(R.id.iv_delete_comment_hint_close).let {
            // The listener receives the whole row view, not the icon that was tapped; with no
            // listener the tap does nothing.
            it.setOnClickListener { v ->
                listener?.onClick(holder.itemView)
            }
        }
    }

    interface OnCloseClickListener {

        fun onClick(view: View)
    }
}
