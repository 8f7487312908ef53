package com.daltavia.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue

/**
 * 尺寸与屏幕工具
 */
object DisplayUtils {

    private fun metrics(context: Context? = null) =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * metrics().density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dp * metrics().density

    @JvmStatic
    fun dpToPxCompat(context: Context?, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context))

    @JvmStatic
    fun px2dp(px: Float): Int = (px / metrics().density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Int): Int = px2dp(px.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    val screenWidth: Int
        get() = metrics().widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = ActivityUtils.getStatusBarHeight(context)

    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int = ActivityUtils.getNavigationBarHeight(context)

    @JvmStatic
    fun isTablet(context: Context?): Boolean {
        val layout = context?.resources?.configuration?.screenLayout ?: return false
        return layout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /** The window's content stops short of the screen's height by a navigation bar. */
    @JvmStatic
    fun isNavigationBarExist(activity: Activity?): Boolean {
        val decor = activity?.window?.decorView ?: return false
        val content = decor.findViewById<android.view.View>(android.R.id.content) ?: return false
        return decor.height - content.bottom >= getNavigationBarHeight(activity) && getNavigationBarHeight(activity) > 0
    }
}

/** This many dp, in pixels. */
val Int.dp: Int get() = DisplayUtils.dp2px(this)

/** This many dp, in pixels. */
val Int.px: Int get() = DisplayUtils.dp2px(this)
