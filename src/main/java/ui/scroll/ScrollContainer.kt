/*
 * Declares a scrolling view's contract: exposing its View, scrolling to a position, reporting
 * whether scrolling is enabled, and binding headers and items.
 */
package ui.scroll

import android.view.View

interface ScrollContainer {

    fun getScrollView(): View?

    fun scrollToPosition(position: Int)

    fun onScroll(x: Float, y: Float)

    fun isScrollEnabled(): Boolean

    fun attachItemView(itemView: View?, data: Any?)

    fun bindHeader(header: Any?, data: Any?)

    fun bindItem(data: Any?, item: Any?)

}
