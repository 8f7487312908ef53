/*
 * Shows the end-of-list row, optionally with text taken from the bean.
 */
package app.moment.ui

import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.NoMoreDataBean
import uikit.recycler.UiKitRecyclerItemType

class NoMoreDataItem(data: NoMoreDataBean?) :
    UiKitRecyclerItemType<NoMoreDataBean, ViewHolder>(data) {


    override fun getLayoutId(): Int = R.layout.moment_no_more_data_view

    override fun bind(holder: ViewHolder, position: Int) {
        data?.run {
            // Text is only set when non-empty, so a null bean or empty text leaves the layout's
            // own text in place; a recycled view keeps whatever text it last showed.
            if (!TextUtils.isEmpty(text)) {
                val textTv = holder.itemView.findViewById<TextView>(R.id.tv_comment_item_no_more_data)
                textTv.text = text
            }
        }
    }
}
