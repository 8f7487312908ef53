/*
 * Passes on a scroll's horizontal and vertical offsets, dx and dy.
 */
package app.core.ui.moment.listener

interface MomentScrollListener {
    fun onScrolled(dx: Int, dy: Int)
}
