/*
 * A RecyclerView that controls whether its parent may take over touch gestures. On each down and
 * up event it asks the parent not to intercept. On a move, and only after requestDisallowIntercept
 * has been set to false, it hands the gesture to the parent when every item fits fully on screen
 * and keeps it otherwise. Every event's y is stored in mLastY.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class CustomListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle) {

    private val TAG = CustomListView::class.java.simpleName

    private var mLastY = 0F
    /**
     * true by default, which keeps the parent locked out during moves. false turns on the
     * all-visible check in dispatchTouchEvent.
     */
    private var requestDisallowIntercept = true

    fun setRequestDisallowIntercept(requestDisallowIntercept: Boolean) {
        this.requestDisallowIntercept = requestDisallowIntercept
    }

    /**
     * True only when position 0 through childCount - 1 are all completely visible; for example,
     * with 5 attached children, the first must be 0 and the last 4. GridLayoutManager extends
     * LinearLayoutManager, so the first branch already handles it. childCount counts attached
     * views, not adapter items.
     */
    private fun isItemsAllVisible(): Boolean {
        layoutManager?.apply {
            if (this is LinearLayoutManager) {
                return findFirstCompletelyVisibleItemPosition() == 0 && findLastCompletelyVisibleItemPosition() == this@CustomListView.childCount - 1
            }

            if (this is GridLayoutManager) {
                return findFirstCompletelyVisibleItemPosition() == 0 && findLastCompletelyVisibleItemPosition() == this@CustomListView.childCount - 1
            }

            return false
        }

        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        ev.apply {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    // Passes the down event through RecyclerView's own intercept logic so it
                    // records the starting touch position before the gesture proceeds.
                    super.onInterceptTouchEvent(this)
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> if (!requestDisallowIntercept) {
                    // 所有条目都可见时，交由父控件处理滑动
                    if (isItemsAllVisible()) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(true)
            }
            mLastY = y
        }
        return super.dispatchTouchEvent(ev)
    }
}
