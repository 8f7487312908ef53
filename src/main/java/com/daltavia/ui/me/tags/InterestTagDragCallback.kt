/*
 * Lets an ItemTouchHelper reorder a RecyclerView adapter's items by dragging, with swiping turned
 * off. Each onMove step records the source and target positions. It then either hands them to
 * moveListener or shifts the list itself, and tells the adapter about the move. When the drag
 * ends, clearView posts a refresh over the last recorded positions. isMoved reports whether any
 * move has happened on this instance.
 */
package com.daltavia.ui.me.tags

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.util5.logWarning
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min

class InterestTagDragCallback(var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?, var items: ArrayList<Any>, var moveListener: ((ArrayList<Any>, Int, Int) -> Unit)? = null) : ItemTouchHelper.Callback() {
    private var fromPosition: Int = 0
    private var toPosition: Int = 0
    /**
     * Set by onMove and not reset anywhere in this class, so isMoved stays true from the first
     * move on.
     */
    private var moved = false
    private val tag = "InterestTagDragCallback"

    // 默认可向上下左右拖动
    private var dragFlags = 15

    fun isMoved(): Boolean {
        return moved
    }

    fun setDragFlags(flags: Int) {
        dragFlags = flags
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        // The posted refresh spans from the smaller to the larger of the last recorded positions:
        // from 4 and to 1 gives start 1 and count 4. It is posted because RecyclerView throws when
        // an adapter is notified while it is computing a layout.
        logWarning(tag, "clearView :: thread${Thread.currentThread()}")
        logWarning(tag, "clearView :: recyclerview state" + "${recyclerView.scrollState}, compute layout${recyclerView.isComputingLayout}")

        // 在 RecyclerView run layout 之后再更新 UI
        recyclerView.post {
            // 局部刷新
            adapter?.notifyItemRangeChanged(min(fromPosition, toPosition), abs(fromPosition - toPosition) + 1)
        }
    }

    /**
     * The swipe flags value is 0, so items cannot be swiped; onSwiped does nothing.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // 滑动方向：无
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        fromPosition = viewHolder.adapterPosition
        toPosition = target.adapterPosition

        logWarning(tag, "onMove :: fromPosition${fromPosition},toPosition$toPosition")

        moved = true

        // When a listener is given, it alone must reorder items. It runs before notifyItemMoved,
        // so the adapter already sees the new order.
        moveListener?.invoke(items, fromPosition, toPosition)

        // 当没有传入 move listener 对单个 item 进行处理
        if (moveListener == null) {
            // Adjacent swaps carry the dragged item to the target and shift the items between by
            // one. From 1 to 4 swaps (1,2), (2,3), (3,4), so the old items 2 to 4 end up at 1 to
            // 3.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(items, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(items, i, i - 1)
                }
            }
        }

        adapter?.apply {
            notifyItemMoved(fromPosition, toPosition)
        }


        // Returning true tells ItemTouchHelper the move was accepted, so later steps are reported
        // from the new position.
        return true
    }

}
