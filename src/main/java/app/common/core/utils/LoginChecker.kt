package app.common.core.utils

import android.content.Context
import com.daltavia.common.utils.ActivityUtils

/**
 * Whether a page's context can still take work: callers return early once the page is finishing or gone.
 */
object LoginChecker {

    @JvmStatic
    fun check(context: Context?): Boolean = ActivityUtils.isActivityValid(context)

    @JvmStatic fun isLogin(context: Context?) = check(context)
    @JvmStatic fun isLoggedIn(context: Context?) = check(context)
    @JvmStatic fun checkLogin(context: Context?) = check(context)
    @JvmStatic fun isValid(context: Context?) = check(context)
    @JvmStatic fun isActive(context: Context?) = check(context)
    @JvmStatic fun isActivityValid(context: Context?) = check(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = ActivityUtils.getStatusBarHeight(context)
}
