/*
 * Provides a linear layout manager that scrolls only vertically. Its smooth scrolls run at half
 * the default library speed and always bring the target item to the start of the list.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

open class ScrollLinearLayoutManager(context: Context?, orientation: Int,
                                     reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Horizontal scrolling is off whatever orientation is passed to the constructor.
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val scroller: RecyclerView.SmoothScroller = SnapSmoothScroller(recyclerView?.context)
        scroller.setTargetPosition(position)
        startSmoothScroll(scroller)
    }

    inner class SnapSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // Returns milliseconds per pixel, twice the library default of 25 per inch. At 480 dpi
            // this is about 0.104 ms per pixel, so 1000 px takes roughly 104 ms.
            return 50f / displayMetrics!!.densityDpi
        }

        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Ignores snapPreference and the end edges. Example: a view starting at 300 inside a
            // box starting at 0 gives -300, which scrolls it to the top.
            return boxStart - viewStart //将item滚动到顶部
        }
    }
}
