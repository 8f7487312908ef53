/*
 * Reports the screen size and whether the device counts as a wide or large screen, using a
 * configured ratio and a 600 dp width threshold.
 */
package app.live.floating

import android.content.Context
import android.util.DisplayMetrics
import app.util5.GlobalConfigHolder
import app.util5.logWarning
import com.daltavia.common.utils.DisplayUtils

object ScreenUtils {
    private val TAG = ScreenUtils::class.java.simpleName

    fun getScreenParams(context: Context): Triple<Int, Int, Boolean> {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val v3Config = GlobalConfigHolder.v3Config
        // The config is a percentage, so 80 gives 0.8; a missing config gives 0, which turns off
        // the wide-screen check.
        val scaleConfig = (v3Config?.fold_screen_width_height_scale ?: 0) / 100f
        var width: Int = displayMetrics.widthPixels
        val heightPixels: Int = displayMetrics.heightPixels
        val realsScale: Float = width / heightPixels.toFloat()
        val isFullScreen = scaleConfig > 0 && realsScale >= scaleConfig
        if (isFullScreen) {
            // Wide screens report a 1440:2560 width derived from the height in integer math, so a
            // height of 2000 gives 1125; the returned height stays unchanged.
            width = heightPixels * 1440 / 2560
        }
        logWarning(
            TAG,
            "getScreenParams :: widthPixels = ${displayMetrics.widthPixels} heightPixels = ${displayMetrics.heightPixels}" +
                    "  width = $width   realsScale = $realsScale  scaleConfig= $scaleConfig"
        )
        return Triple(width, displayMetrics.heightPixels, isFullScreen)
    }

    /**
     * 是否是大屏设备
     */
    fun isLargeScreen(context: Context?): Boolean {
        val minWidth = DisplayUtils.dp2px(600f)
        return DisplayUtils.getScreenWidth(context) >= minWidth
    }

    @JvmStatic
    fun dp2px(dp: Float): Int = com.daltavia.common.utils.DensityUtils.dp2px(dp)
}
