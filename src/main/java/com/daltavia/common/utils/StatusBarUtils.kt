/*
 * Colours the status bar, picks dark or light icons and lays content under the bar; every public
 * entry except getStatusBarHeight and setTitleBarPadding ends in setStatusBarColor. That call
 * clears the translucent flag, lets the window draw the bar background, sets the colour and then
 * the text shade, taken from the colour's brightness unless given. Window flags and
 * systemUiVisibility bits belong to the activity's window, so a later call overrides an earlier
 * one.
 */
package com.daltavia.common.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * 状态栏颜色、文字深浅与沉浸式
 */
object StatusBarUtils {

    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int = ActivityUtils.getStatusBarHeight(activity)

    @JvmStatic
    @JvmOverloads
    fun setStatusBarColor(activity: Activity?, color: Int, darkText: Boolean = isLight(color)) {
        val window = activity?.window ?: return
        // The translucent flag must be off and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        setTextDark(activity, darkText)
    }

    @JvmStatic
    fun setStatusBarColorAndTextDark(activity: Activity?, color: Int, darkText: Boolean) =
        setStatusBarColor(activity, color, darkText)

    @JvmStatic
    fun setStatusBarLightMode(activity: Activity?) = setStatusBarColor(activity, Color.WHITE, true)

    @JvmStatic
    fun initStatusBar(activity: Activity?) = setStatusBarLightMode(activity)

    /** The content is laid out under a status bar of [color]. */
    @JvmStatic
    fun setLayoutFullscreenStatusBar(activity: Activity?, color: Int, darkText: Boolean) {
        val window = activity?.window ?: return
        setStatusBarColor(activity, color, darkText)
        val decor = window.decorView
        // The layout bits are OR-ed onto the existing ones, so the light-text bit set by
        // setStatusBarColor just before is kept.
        decor.systemUiVisibility = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    @JvmStatic
    fun setTransparentStatusBar(activity: Activity?) = setLayoutFullscreenStatusBar(activity, Color.TRANSPARENT, true)

    @JvmStatic
    fun setTransparent(activity: Activity?) = setTransparentStatusBar(activity)

    /** Pads the page's content down by the status bar, for pages laid out under it. */
    @JvmStatic
    fun setTitleBarPadding(activity: Activity?) {
        // android.R.id.content is the page's content frame; its top padding is replaced, not added
        // to, so repeated calls do not stack.
        val content = activity?.findViewById<View>(android.R.id.content) ?: return
        content.setPadding(content.paddingLeft, getStatusBarHeight(activity), content.paddingRight, content.paddingBottom)
    }

    private fun setTextDark(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        // Only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is turned on or off; every other bit of
        // systemUiVisibility is kept.
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Brightness uses the common luma weights in thousandths: white gives 255 and dark text, pure
     * red gives 76 and light text; a fully transparent colour counts as not light.
     */
    private fun isLight(color: Int): Boolean =
        Color.alpha(color) > 0 && (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 >= 160
}
