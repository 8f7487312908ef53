package com.daltavia.ui.live.video.widget.view.danmaku.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.Scroller
import danmaku.ViewExitListener

/**
 * One danmaku on screen. It spans its container and scrolls its content from beyond the right
 * edge until the content has left on the left, then leaves the container and tells its exit
 * listeners, which are cleared once told.
 */
abstract class IDanmakuView<T> : LinearLayout {

    protected var mDanmaku: T? = null

    private val scroller = Scroller(context, LinearInterpolator())
    private val exitListeners = ArrayList<ViewExitListener>()
    private var showing = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    abstract fun getDanmaku(): T?

    abstract fun setDanmaku(danmaku: T?)

    /** The width of the content in pixels, the distance it travels beyond the container's width. */
    abstract fun getTextLength(): Int

    fun addOnExitListener(listener: ViewExitListener) {
        exitListeners.add(listener)
    }

    fun clearOnExitListeners() {
        exitListeners.clear()
    }

    fun isShowing(): Boolean = showing

    /**
     * Adds the view to parent, top pixels down, and crosses it in duration milliseconds.
     */
    fun show(parent: ViewGroup, top: Int, height: Int, duration: Int) {
        showing = true
        visibility = View.VISIBLE
        val params = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.topMargin = top
        parent.addView(this, params)
        scrollTo(-parent.width, 0)
        scroller.startScroll(-parent.width, 0, parent.width + getTextLength(), 0, duration)
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        } else if (showing) {
            exit()
        }
    }

    private fun exit() {
        showing = false
        visibility = View.GONE
        (parent as? ViewGroup)?.removeView(this)
        val listeners = ArrayList(exitListeners)
        exitListeners.clear()
        listeners.forEach { it.onViewExit(this) }
    }

    /** Makes the view ready to be shown again. */
    open fun restore() {
        scroller.forceFinished(true)
        scrollTo(0, 0)
        visibility = View.VISIBLE
    }
}
