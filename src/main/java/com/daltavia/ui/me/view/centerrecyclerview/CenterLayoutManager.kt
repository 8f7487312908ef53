/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item's center on the list's
 * center. It also has a scrollEnabled switch that can turn off horizontal scrolling.
 */
package com.daltavia.ui.me.view.centerrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 平滑滚动时将目标item滚动到列表中间
 */
class CenterLayoutManager : LinearLayoutManager {

    @JvmField
    var scrollEnabled = true

    constructor(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttrs: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttrs, defStyleRes)

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Example: with a box of 0..1000 and a view at 1200..1400, the result is 500 - 1300 =
            // -800, which moves the view's center onto 500. snapPreference is not used.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val centerSmoothScroller = CenterSmoothScroller(recyclerView.context)
        centerSmoothScroller.targetPosition = position
        // Any exception thrown while starting the scroll is caught and dropped, so the call
        // returns without scrolling.
        try {
            startSmoothScroll(centerSmoothScroller)
        } catch (e: Exception) {
        }
    }

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    /**
     * Only horizontal scrolling is gated here; vertical scrolling keeps the base class behaviour.
     */
    override fun canScrollHorizontally(): Boolean {
        return scrollEnabled
    }
}
