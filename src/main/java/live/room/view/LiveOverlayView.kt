/*
 * Declares overlay operations for resizing, showing tips, hiding and destroying.
 */
package live.room.view

interface LiveOverlayView {

    fun updateSize(width: Int, height: Int)

    fun showTips(icon: String, content: String?, message: String?)

    fun destroy()

    fun hide()
}
