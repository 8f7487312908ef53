/*
 * Makes a window's whole view tree gray, or colored again, by giving its decor view a hardware
 * layer whose Paint carries a color filter. Any exception is logged and swallowed.
 */
package app.util

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.view.Window
import app.context.CoreLoggerProvider

object GrayscaleHelper {
    private val TAG = GrayscaleHelper::class.java.simpleName

    /**
     * 灰度处理
     *
     * @param enable 输入类型为 Boolean 的 enable。
     * @param window 窗口对象。
     */
    @JvmStatic
    fun toggleGray(enable: Boolean, window: Window) {
        try {
            CoreLoggerProvider.getLogger().info(TAG, "toggleGray :: enable = $enable")
            if (enable) {
                val paint = Paint()
                val colorMatrix = ColorMatrix()
                // Saturation 0 makes the matrix keep only luminance, so every pixel of the layer
                // is drawn in gray.
                colorMatrix.setSaturation(0f)
                paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
                window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            } else {
                // Disabling keeps the hardware layer but gives it a plain Paint, which removes the
                // filter.
                window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, Paint())
            }
        } catch (ex: Exception) {
            CoreLoggerProvider.getLogger().error(TAG, "toggleGray :: enable = $enable, exception")
            ex.printStackTrace()
        }
    }

}
