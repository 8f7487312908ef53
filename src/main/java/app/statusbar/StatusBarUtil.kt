/*
 * Sets the status bar color and whether its icons are drawn dark, choosing the method by the
 * system type that LogProvider reports. The two vendor methods reach hidden window flags through
 * reflection, log any exception and return false when one occurs. In every branch,
 * setWindowStatusBarColor2 then applies the color. setStatusBarColorAndMode is the entry point
 * that picks the pair of calls.
 */
package app.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.Method
import com.daltavia.utils.LogUtils as ActivityStackUtils

object StatusBarUtil {

    private val TAG = StatusBarUtil::class.java.simpleName

    /**
     * [MIUI]设置状态栏字体图标颜色
     */
    fun setMIUILightStatusBar2(activity: Activity?, isLightMode: Boolean): Boolean {
        var result = false
        val clazz = activity?.window?.javaClass

        try {
            val darkModeFlag: Int
            // A system without this hidden class throws here, which skips everything below and
            // leaves result false.
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field: Field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            darkModeFlag = field.getInt(layoutParams)
            // setExtraFlags(value, mask) changes only the bits in mask. Passing the flag as value
            // sets dark icons, and passing 0 clears them.
            val extraFlagField: Method? = clazz?.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            extraFlagField?.invoke(activity?.window, if (isLightMode) darkModeFlag else 0, darkModeFlag)

            if (isLightMode) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity?.window?.run {
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // This assignment replaces every other system UI visibility flag. Leaving
                    // light mode clears only the vendor flag and does not touch these visibility
                    // flags.
                    decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
            result = true
        } catch (e: Exception) {
            ActivityStackUtils.log(TAG, "StatusBarUtil setMIUILightStatusBar() exception: ${e.message}")
        }
        return result
    }

    /**
     * [魅族]设置状态栏字体图标颜色
     * 注意，这里为反射使用
     */
    fun setFlymeLightStatusBar2(activity: Activity?, isLightMode: Boolean): Boolean {
        var result = false
        if (activity != null) {
            try {
                val windowParams = activity.window.attributes
                // Both fields are hidden members. The dark-icon bit is static, hence getInt(null),
                // while meizuFlags is read from this window's own attributes.
                val darkFlag: Field = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags: Field = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(windowParams)
                // Sets or clears only that bit: with value 0b0100 and bit 0b0010, light mode gives
                // 0b0110, and dark mode turns 0b0110 back into 0b0100.
                value = if (isLightMode) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(windowParams, value)
                // Assigning the attributes back is what makes the window apply the changed flags;
                // editing the object alone does not.
                activity.window.attributes = windowParams
                result = true
            } catch (e: Exception) {
                ActivityStackUtils.log(TAG, "StatusBarUtil setFlymeLightStatusBar() exception: ${e.message}")
            }
        }
        return result
    }

    /**
     * 设置状态栏颜色 - 可改变状态栏颜色
     * 5.0 以上系统可用
     */
    fun setWindowStatusBarColor2(activity: Activity?, statusBarBg: Int) {
        try {
            // statusBarColor is drawn only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the
            // flag is added first. statusBarBg must be a color value, not a resource id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity?.window?.run {
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    statusBarColor = statusBarBg
                }
            }
        } catch (e: Exception) {
            ActivityStackUtils.log(TAG, "StatusBarUtil setWindowStatusBarColor() exception: ${e.message}")
        }
    }

    /**
     * 设置状态栏字体颜色
     */
    fun setLightStatusBar(activity: Activity?, isLightMode: Boolean) {
        val decorView = activity?.window?.decorView
        // Assigning replaces all visibility flags. The dark branch sets LAYOUT_STABLE, which drops
        // the light-status flag along with any other flags set before.
        if (isLightMode) {
            decorView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * 设置状态栏颜色以及黑白图标
     */
    fun setStatusBarColorAndMode(
        activity: Activity?,
        statusBarBg: Int,
        isLightMode: Boolean,
    ) {
        // Types 1 and 2 use the reflection methods, and type 3 uses the standard visibility flag;
        // any other value changes nothing. The results of the vendor methods are ignored, so a
        // failed reflection does not fall back to setLightStatusBar.
        when (LogProvider.getSystemType()) {
            // MIUI
            1 -> {
                setMIUILightStatusBar2(activity, isLightMode)
                setWindowStatusBarColor2(activity, statusBarBg)
            }
            // Flyme
            2 -> {
                setFlymeLightStatusBar2(activity, isLightMode)
                setWindowStatusBarColor2(activity, statusBarBg)
            }
            // 其他系统
            3 -> {
                setLightStatusBar(activity, isLightMode)
                setWindowStatusBarColor2(activity, statusBarBg)
            }
        }
    }
}
