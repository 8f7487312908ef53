/*
 * Shrinks the activity's content view while the soft keyboard covers a large part of the window,
 * and returns it to MATCH_PARENT afterwards. attach takes the first child of android.R.id.content,
 * adds a global layout listener to it and caches its FrameLayout params. On each layout pass, the
 * window's visible height is compared with the root view height. The tracked view, its params and
 * the last height are one process-wide slot, so a later attach points them at the new view.
 * Detaching the tracked view removes both listeners and clears the slot.
 */
package app.api.member

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

object FullHeightResizeHelper {
    private var contentView: View? = null
    private var contentLayoutParams: FrameLayout. LayoutParams? = null // 父布局
    private var lastVisibleHeight = 0 // 上次可用区域高度
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { adjustContentHeight() }

    fun attach(activity: Activity) {
        bindContent(activity)
    }

    private fun bindContent(activity: Activity) {
        val parent: FrameLayout = activity.findViewById<View>(android.R.id.content) as FrameLayout
        contentView = parent.getChildAt(0)
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        contentView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                v.removeOnAttachStateChangeListener(this)
                // The identity check keeps the detach of an older view from clearing a view bound
                // later.
                if (contentView === v) {
                    contentView = null
                    contentLayoutParams = null
                }
            }
        })
        contentLayoutParams = contentView?.layoutParams as FrameLayout. LayoutParams // 获取真实的父容器的布局参数
    }

    /**
     * 获取当前屏幕的可见高度
     */
    private fun getVisibleHeight(): Int {
        val r = Rect()
        contentView?.getWindowVisibleDisplayFrame(r) // 获取可用高度（去除状态栏）
        return r.bottom - r.top
    }

    /**
     * 处理布局代码
     */
    private fun adjustContentHeight() {
        val visibleHeight: Int = getVisibleHeight()
        // With no height change the pass returns early, so the requestLayout below cannot keep
        // re-triggering this listener.
        if (visibleHeight == lastVisibleHeight) { return }
        contentView?.rootView?.run {
            val viewHeight = height
            val diff = viewHeight - visibleHeight
            // Example: root 2000 and visible 1200 give diff 800, which is over 500, so the height
            // becomes 1200. Visible 1900 gives diff 100, so the height goes back to MATCH_PARENT.
            contentLayoutParams!!.height = if (diff > viewHeight / 4) {
                // 键盘弹出 → 压缩内容区高度
                viewHeight - diff
            } else {
                // 键盘隐藏 → 全屏布局
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            contentView?.requestLayout()
            // This is stored only when rootView is non-null, so a missing root makes the next pass
            // retry.
            lastVisibleHeight = visibleHeight
        }
    }
}
