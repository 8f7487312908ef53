package com.daltavia.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import app.core.utils.activity.ActivityHelper

/**
 * 尺寸与屏幕工具，同 [DisplayUtils]
 */
object DensityUtils {
    @JvmStatic fun dp2px(dp: Float): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun dp2px(dp: Int): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun dp2px(dp: Double): Int = DisplayUtils.dp2px(dp.toFloat())
    @JvmStatic fun dp2px(context: Context?, dp: Float): Int = ActivityHelper.dp2px(context, dp)
    @JvmStatic fun dp(dp: Int): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun dp(dp: Float): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun dpToPx(dp: Float): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun dpToPx(dp: Int): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun dpToPx(context: Context?, dp: Float): Int = ActivityHelper.dp2px(context, dp)
    @JvmStatic fun dip2px(dp: Float): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun dpToPxInt(dp: Int): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun dpToPxInt(dp: Float): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun toPx(dp: Int): Int = DisplayUtils.dp2px(dp)
    @JvmStatic fun dp2pxFloat(dp: Float): Float = DisplayUtils.dpToPxFloat(dp)
    @JvmStatic fun dpToPxFloat(dp: Float): Float = DisplayUtils.dpToPxFloat(dp)
    @JvmStatic fun sp2px(sp: Int): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
    @JvmStatic @JvmOverloads fun hideSoftInput(context: Context?, view: View? = null) = ActivityHelper.hideSoftInput(context, view)
    @JvmStatic @JvmOverloads fun hideKeyboard(context: Context?, view: View? = null) = ActivityHelper.hideSoftInput(context, view)
    @JvmStatic @JvmOverloads fun hideSoftKeyboard(context: Context?, view: View? = null) = ActivityHelper.hideSoftInput(context, view)
    @JvmStatic fun px2dp(px: Float): Int = DisplayUtils.px2dp(px)
    @JvmStatic fun px2dp(px: Int): Int = DisplayUtils.px2dp(px)
    @JvmStatic fun getScreenWidth(context: Context?): Int = DisplayUtils.getScreenWidth(context)
    @JvmStatic fun scaleByWidth(context: Context?, width: Int): Int = minOf(width, DisplayUtils.getScreenWidth(context))
    @JvmStatic fun getScreenHeight(context: Context?): Int = DisplayUtils.getScreenHeight(context)
    @JvmStatic fun getStatusBarHeight(context: Context?): Int = DisplayUtils.getStatusBarHeight(context)
    @JvmStatic fun getNavigationBarHeight(context: Context?): Int = DisplayUtils.getNavigationBarHeight(context)
    @JvmStatic fun isTablet(context: Context?): Boolean = DisplayUtils.isTablet(context)
    @JvmStatic fun isNavigationBarExist(activity: Activity?): Boolean = DisplayUtils.isNavigationBarExist(activity)
    @JvmStatic fun hasNavigationBar(activity: Activity?): Boolean = DisplayUtils.isNavigationBarExist(activity)
}
