/*
 * Reports soft keyboard show and hide events for an activity by checking its decor view's visible
 * display frame on every global layout pass. register installs a layout listener that runs
 * keyboardVisibleObserve, which compares the visible height with a stored baseline. It calls
 * KeyboardListener when the change exceeds a threshold. The last keyboard height is kept under
 * key_board_height in CacheStore.notClearCache and used to correct small changes. unregister
 * detaches the listener and clears the baseline.
 */
package com.daltavia.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import cache.CacheStore
import app.logging.Logger

class SoftKeyboardListener(private val activity: Activity?) {

    private var keyboardListener: KeyboardListener? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * SoftKeyboardListener实例的android.app.Activity对象的顶层视图；
     */
    private var rootView: View? = null

    /**
     *
     * 记录根视图的显示高度；
     */
    private var rootViewVisibleHeight = 0
    private val TAG = SoftKeyboardListener::class.java.simpleName

    /**
     *
     * 用来作为判定键盘是否显示的高度阈值；
     */
    private val KEYBOARD_VISIBLE_THRESHOLD_DP = 100

    /**
     * 观察键盘的隐藏和展示事件
     */
    private fun keyboardVisibleObserve() {
        val r = Rect()

        /**
         *
         * r will be populated with the coordinates of your view that
         * area still visible.
         */
        rootView?.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        Logger.i(TAG, "keyboardVisibleObserve :: visibleHeight = " + visibleHeight + ", mRootViewVisibleHeight = " + rootViewVisibleHeight)
        // A zero baseline, as on the first pass or after unregister, just records the current
        // height and reports nothing.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight
            return
        }

        // 根视图显示高度没有变化，不需要处理
        if (rootViewVisibleHeight == visibleHeight) {
            return
        }

        // 根视图显示高度变化了，可以通过大小判断键盘是隐藏或显示了；
        var showChangeHeight = rootViewVisibleHeight - visibleHeight
        Logger.i(TAG, "keyboardVisibleObserve :: showChangeHeight = " + showChangeHeight + ", KEYBOARD_VISIBLE_THRESHOLD_DP = " + KEYBOARD_VISIBLE_THRESHOLD_DP)
        // Example: a baseline of 2200 and a visible height of 1300 give 900 > 100, so a show.
        // Changes of 100 or less in either direction report nothing and leave the baseline
        // unchanged.
        if (showChangeHeight > KEYBOARD_VISIBLE_THRESHOLD_DP) {
            Logger.i(TAG, "keyboardVisibleObserve :: keyboard is show!")
            val lastHeight = CacheStore.notClearCache.getInt("key_board_height")
            // For example, with 800 stored and a change of 300: 300 < 400, so 1100 is stored and
            // reported.
            if (showChangeHeight < lastHeight / 2) {
                // 变化量不足已记录键盘高度的一半时，叠加已记录的高度
                showChangeHeight += lastHeight
            }
            Logger.i(TAG, "keyboardVisibleObserve :: final showChangeHeight = $showChangeHeight")
            CacheStore.notClearCache.putInt("key_board_height", showChangeHeight)
            keyboardListener?.onKeyboardShow(showChangeHeight)
            rootViewVisibleHeight = visibleHeight
            return
        }
        showChangeHeight = visibleHeight - rootViewVisibleHeight
        Logger.i(TAG, "keyboardVisibleObserve :: hideChangeHeight = " + showChangeHeight + ", KEYBOARD_VISIBLE_THRESHOLD_DP = " + KEYBOARD_VISIBLE_THRESHOLD_DP)
        if (showChangeHeight > KEYBOARD_VISIBLE_THRESHOLD_DP) {
            Logger.i(TAG, "keyboardVisibleObserve :: keyboard is hide!")
            val lastHeight = CacheStore.notClearCache.getInt("key_board_height")
            // For example, with 900 stored and a visible height that grows by 300: 300 < 450, so
            // the keyboard counts as shrunk to 600 and onKeyboardShow(600) is called instead of a
            // hide.
            if (showChangeHeight < lastHeight / 2) {
                // 变化量不足已记录键盘高度的一半时，视为键盘高度变化而非收起
                val realHeight = lastHeight - showChangeHeight
                Logger.i(TAG, "keyboardVisibleObserve :: final showChangeHeight = $realHeight")
                CacheStore.notClearCache.putInt("key_board_height", realHeight)
                keyboardListener?.onKeyboardShow(realHeight)
            } else {
                keyboardListener?.onKeyboardHide(showChangeHeight)
            }

            rootViewVisibleHeight = visibleHeight
            return
        }
    }

    /**
     * The listener is assigned before unregister so that unregister's non-null check lets a
     * previous registration's layout listener be removed from the old root view.
     */
    fun register(listener: KeyboardListener) {
        keyboardListener = listener
        unregister()
        rootView = activity?.window?.decorView
        globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                keyboardVisibleObserve()
            }
        }
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun unregister() {
        if (keyboardListener != null) {
            rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        // rootViewVisibleHeight is reset here, so after register the next pass records a new
        // baseline.
        rootViewVisibleHeight = 0
        rootView = null
    }

    interface KeyboardListener {
        fun onKeyboardShow(height: Int)
        fun onKeyboardHide(height: Int)
    }

}
