/*
 * Binds a fixed empty-state placeholder row. The bean is never read, and every bind clears the row
 * and container backgrounds, sets the refresh image at 104 dp square, sets the no-data text and
 * hides the subtitle, so a recycled holder always shows the same state.
 */
package com.daltavia.ui.message.adapter

import android.view.View
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseStrategyAdapter
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseViewHolder
import com.daltavia.ui.message.adapter.nearby.EmptyItemBean
import kotlinx.android.synthetic.main.daltavia_view_empty_data.view.*

class EmptyItem : UiKitBaseStrategyAdapter.ItemStrategy<EmptyItemBean, UiKitBaseViewHolder> {

    override fun getLayoutRes(): Int {
        return R.layout.daltavia_view_empty_data
    }

    override fun bind2(holder: UiKitBaseViewHolder, data: EmptyItemBean, i: Int) {
        holder.itemView.background = null
        holder.itemView.ll_status_container.background = null
        holder.itemView.imageView.setImageResource(R.drawable.daltavia_img_refresh_empty_data)
        // Width and height are written into the existing layout params in pixels, with dp2px(104f)
        // converting for the screen density.
        holder.itemView.imageView.layoutParams.width = DisplayUtils.dp2px(104f)
        holder.itemView.imageView.layoutParams.height = DisplayUtils.dp2px(104f)
        holder.itemView.textView.setText(R.string.daltavia_empty_view_no_data)
        holder.itemView.subTextView.visibility = View.GONE
    }
}
