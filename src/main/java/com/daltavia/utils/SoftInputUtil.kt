/*
 * Detects the soft keyboard on each layout change by comparing the root view's height with the
 * bottom of its visible window frame, and reports the result to a SoftInputListener.
 * addLayoutListener measures the navigation bar, stores the root view and installs the listener;
 * removeLayoutListener uses those stored fields to detach it. Between passes, the state it keeps
 * includes lastVisible and lastKeyboardHeight, and it calls back only when visibility flips or the
 * open keyboard's height changes. showSoftInput and hideSoftInput are independent
 * InputMethodManager wrappers.
 */
package com.daltavia.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * @Description: 软键盘工具类
 */
class SoftInputUtil {

    private var rootView: View? = null
    private var listener: SoftInputListener? = null
    private var lastVisible = false

    /**
     * 是否有虚拟导航栏
     */
    private var keyboardShown = false

    /**
     * 虚拟导航栏高度
     */
    private var navigationBarHeight = 0

    /**
     * 上次键盘高度
     */
    private var lastKeyboardHeight = 0

    /**
     * 键盘高度是否变化
     */
    private var keyboardHeightChanged = false
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    /**
     * 添加软键盘状态监听
     * @param anyView 界面任意 view
     * @param listener 软键盘状态回调接口
     */
    fun addLayoutListener(anyView: View, listener: SoftInputListener) {
        val rootView = anyView.rootView ?: return
        // 虚拟导航高度
        navigationBarHeight = fetchNavigationBarHeight(anyView.context)
        this.rootView = rootView
        this.listener = listener
        layoutChangeListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                //activity布局高度
                val rootHeight = rootView.height
                //可视化区域矩形
                val displayFrame = Rect()
                rootView.getWindowVisibleDisplayFrame(displayFrame)
                //被底部虚拟导航栏遮挡的高度，先做个简单判断
                if (rootHeight - displayFrame.bottom == 0) {
                    keyboardShown = false
                } else if (rootHeight - displayFrame.bottom <= navigationBarHeight) {
                    keyboardShown = true
                }
                //布局高度减去可视化区域的高度，就是键盘盖住的高度
                val keyboardHeight = rootHeight - (if (keyboardShown) navigationBarHeight else 0) - displayFrame.bottom
                val nowVisible: Boolean
                val realKeyboardHeight: Int
                if (keyboardHeight > 0) {
                    // 键盘弹起
                    realKeyboardHeight = keyboardHeight
                    nowVisible = true
                    // 键盘高度是否变化
                    keyboardHeightChanged = if (lastKeyboardHeight != keyboardHeight) {
                        lastKeyboardHeight = keyboardHeight
                        true
                    } else {
                        false
                    }
                } else {
                    // 键盘收起无高度
                    nowVisible = false
                    realKeyboardHeight = 0
                }

                val location = IntArray(2)
                anyView.getLocationOnScreen(location)
                // The screen y of anyView's bottom edge minus the visible frame's bottom. For
                // example, a view at y 200 with height 2200 and a frame bottom of 1374 gives 1026.
                val keyboardTop = location[1] + anyView.height - displayFrame.bottom
                // lastVisible changes only when the callbacks fire, so both callbacks are always
                // sent together, once per change.
                if (lastVisible != nowVisible || (nowVisible && keyboardHeightChanged)) {
                    listener.onSoftInputVisibilityChange(nowVisible, realKeyboardHeight, keyboardTop)
                    listener.onSoftInputHeightChange(nowVisible, realKeyboardHeight, keyboardTop, navigationBarHeight)
                    lastVisible = nowVisible
                }
            }
        }
        rootView?.addOnLayoutChangeListener(layoutChangeListener)
    }

    //获取虚拟导航栏高度
    fun fetchNavigationBarHeight(context: Context?): Int {
        context?.let {
            val resourceNavigationBarHeight = it.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return it.resources.getDimensionPixelSize(resourceNavigationBarHeight)
        }
        return 0
    }

    /**
     * 软键盘实时状态回调监听
     */
    interface SoftInputListener {
        /**
         * 软键盘实时状态回调监听
         * @param visible 是否展示
         * @param keyboardHeight 0 关闭键盘，height 键盘高度
         */
        fun onSoftInputVisibilityChange(visible: Boolean, keyboardHeight: Int, top: Int)

        /**
         * 软键盘高度实时状态回调监听
         * @param visible 是否展示
         * @param height 键盘高度
         * @param top 键盘顶部位置
         * @param navigationBarHeight 导航栏高度
         */
        fun onSoftInputHeightChange(visible: Boolean, height: Int, top: Int, navigationBarHeight: Int) {}
    }

    /**
     * 移除监听
     */
    fun removeLayoutListener() {
        rootView?.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        rootView = null
    }

    fun showSoftInput(view: View?) {
        view?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(it, 0)
        }
    }

    fun hideSoftInput(view: View?) {
        view?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
