package ui.scroll

/**
 * Callbacks from a scrolling container for scroll distance and item changes.
 */
interface ScrollCallback<T> {

    fun onScroll(distance: Float, isHorizontal: Boolean, speedRatio: Float = 0f)

    fun onItemAppended(item: T)

    fun onItemRemoved(item: T)

    fun canScroll(): Boolean

    fun getScrollTime(): Long
}
