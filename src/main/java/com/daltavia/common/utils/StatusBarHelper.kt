/*
 * Sets the status bar colour, optionally darkened by a black overlay, makes it transparent, or
 * pads a view down by the bar's height; colour work goes through StatusBarUtils and the height
 * comes from ActivityUtils.
 */
package com.daltavia.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

/**
 * 状态栏颜色、透明状态栏与顶部留白，同 [StatusBarUtils]
 */
object StatusBarHelper {

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = ActivityUtils.getStatusBarHeight(context)

    /**
     * [alpha] (0..255) 为叠加在 [color] 上的黑色遮罩透明度，0 即原色。
     */
    @JvmStatic
    @JvmOverloads
    fun setStatusBarColor(activity: Activity?, color: Int, alpha: Int = 0) {
        // Text shade follows the darkened colour, since StatusBarUtils defaults darkText from its
        // brightness.
        StatusBarUtils.setStatusBarColor(activity, calculateStatusColor(color, alpha))
    }

    @JvmStatic
    fun setColor(activity: Activity?, color: Int) = setStatusBarColor(activity, color)

    /** 内容延伸到透明状态栏下 */
    @JvmStatic
    fun applyTransparentStatusBar(activity: Activity?) = StatusBarUtils.setTransparentStatusBar(activity)

    /** 给延伸到状态栏下的 [view] 顶部加上状态栏高度的留白 */
    @JvmStatic
    fun adjustStatusBarPadding(view: View?) {
        view ?: return
        // Top padding is replaced by the bar height, not added to, so a second call does not
        // double it.
        view.setPadding(view.paddingLeft, getStatusBarHeight(view.context), view.paddingRight, view.paddingBottom)
    }

    private fun calculateStatusColor(color: Int, alpha: Int): Int {
        if (alpha <= 0) return color
        // alpha 128 keeps 1 - 128/255 ≈ 0.498 of each channel: red 200 becomes (int)(99.6 + 0.5) =
        // 100; alpha above 255 counts as 255, giving black.
        val keep = 1 - alpha.coerceAtMost(255) / 255f
        return Color.argb(
            255,
            (Color.red(color) * keep + 0.5).toInt(),
            (Color.green(color) * keep + 0.5).toInt(),
            (Color.blue(color) * keep + 0.5).toInt()
        )
    }
}
