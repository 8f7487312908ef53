/*
 * Measures the soft keyboard height with a zero-width, full-height popup window that resizes when
 * the input method appears. After init() shows the popup, each layout of its content view runs
 * onGlobalLayout. That method compares the visible frame's bottom with the largest bottom seen so
 * far. A change in that gap is saved to SpProvider when positive and passed to listener, except on
 * the first layout.
 */
package com.daltavia.business.moment.utils

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import core.app.common.storage.prefs.SpProvider

/**
 * @Dec 软键盘高度监听
 */
class SoftKeyboardHeightProvider(context: Activity) : PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener {

    // 上一次计算出的键盘高度
    var lastKeyboardHeight = -1

    /**
     * Largest visible-frame bottom seen so far, taken as the bottom with the keyboard hidden; it
     * only ever grows.
     */
    var heightMax = 0
    var rootView: View? = null
    var mActivity: Activity? = null
    var isFirstLayout = true

    var listener: KeyboardHeightListener? = null

    init {
        mActivity = context
        rootView = View(context)
        contentView = rootView
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        // Zero width keeps the popup out of sight, while full height with ADJUST_RESIZE and
        // INPUT_METHOD_NEEDED lets the keyboard shrink its visible frame.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
    }

    /**
     * 手动开启监听
     * 这里不在构造函数中初始化，需要手动调用init()进行监听
     */
    fun init() {
        if (!isShowing) {
            val decorView = mActivity?.window?.decorView ?: return
            // Posting waits until the decor view can host a window, and the isShowing check avoids
            // a second show.
            decorView.post { showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0) }
        }
    }

    override fun onGlobalLayout() {
        //计算布局高度，获取最大高度
        val rect = Rect()
        rootView?.getWindowVisibleDisplayFrame(rect)
        val bottom = rect.bottom
        if (bottom > heightMax) {
            heightMax = bottom
        }
        // Example: heightMax 2000 and bottom 1200 give 800; with the keyboard closed the bottom
        // returns to 2000, giving 0.
        val keyboardHeight = heightMax - bottom
        val isKeyboardVisible = keyboardHeight != lastKeyboardHeight
        if (listener != null) {
            // The first layout only records a baseline; after that, a report goes out only when
            // the height differs from the previous layout's height.
            if (isKeyboardVisible && !isFirstLayout) {
                if (keyboardHeight > 0) {
                    //保存键盘高度
                    SpProvider.getInstance().putInt("key_board_height", keyboardHeight)
                }
                listener?.onKeyboardHeightChanged(keyboardHeight)
            }
        }
        lastKeyboardHeight = keyboardHeight
        isFirstLayout = false
    }

    /**
     * 软键盘高度监听接口
     */
    interface KeyboardHeightListener {
        fun onKeyboardHeightChanged(height: Int)
    }
}
