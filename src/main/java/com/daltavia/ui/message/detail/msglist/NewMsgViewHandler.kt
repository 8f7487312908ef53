/*
 * Scroll listener that hides the new-message label once the user scrolls back to the newest item
 * at position 0. It checks only when scrolling has settled and the label is visible.
 */
package com.daltavia.ui.message.detail.msglist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// 新消息通知控制器
class NewMsgViewHandler(private val newMsgLabel: TextView?) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Acting only on SCROLL_STATE_IDLE means the first visible position is read after a fling
        // or drag ends, not during it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && newMsgLabel?.visibility == View.VISIBLE) {
            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
            // A layout manager that is not a LinearLayoutManager gives a null position here, so
            // the label stays visible.
            val linearLayoutManager: LinearLayoutManager? = layoutManager as? LinearLayoutManager
            val firstPos: Int? = linearLayoutManager?.findFirstVisibleItemPosition()
            // 消息列表显示于最新消息
            if (firstPos != null && firstPos == 0) {
                newMsgLabel?.visibility = View.GONE
            }
        }
    }
}
