/*
 * Touch listener that decides on ACTION_UP whether a gesture counts as a click and, if so, calls
 * the overridable onClickView.
 */
package com.daltavia.ui.me.view

import android.view.MotionEvent
import android.view.View

open class HandleClickTouchListener : View.OnTouchListener {

    private var moveX = 0f
    private var moveY = 0f

    private var downX = 0f
    private var downY = 0f
    private var currentTime: Long = 0

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        event ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录当前落下的位置
                downX = event.x
                downY = event.y
                moveX = 0f
                moveY = 0f
                currentTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                // 记录落下之后移动的距离
                moveX += Math.abs(event.x - downX)
                moveY += Math.abs(event.y - downY)
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_UP -> {
                // A click is either a press under 200 ms or total travel under 20 on both axes, so
                // a quick swipe still counts. Only this UP branch can return true.
                return if (System.currentTimeMillis() - currentTime < 200 || (moveX < 20 && moveY < 20)) {
                    // 执行 - Click 行为
                    onClickView(v)
                    true
                } else {
                    // 不触发 Click
                    false
                }
            }

            else -> return false
        }

        return false
    }

    open fun onClickView(v: View) {
    }
}
