/*
 * Reads two server-driven entries from UIConfigureManager and applies them to the home screen: a
 * top background image and the colour of the selected tab indicator. When the background entry is
 * missing, the caller's onNoConfig fallback runs. The background is loaded asynchronously and
 * applyBackgroundBitmap sets it in the load callback. The indicator colour is used only after
 * verifyColor accepts it, and otherwise the layout keeps its current colour.
 */
package com.daltavia.ui.home

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import app.configure.UIConfigureManager
import app.image.GlideImageLoader
import app.util5.logDebug
import app.util5.logWarning
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureButtonInfo

/**
 * 处理服务端配置的Home Ui 信息
 *
 */
object HomeUiConfigurer {
    @JvmField
    val logTag: String = HomeUiConfigurer::class.java.simpleName

    /**
     * 配置Background
     */
    @JvmStatic
    fun configUiBackground(view: View?, page: String?, onNoConfig: (() -> Unit)? = null) {
        logWarning(logTag, "configUiBackground:: page=$page")
        // The value is the normal image URL stored under the home_top_background_img key; a null
        // or empty URL counts as no configuration.
        val img: String? = UIConfigureManager.getInstance().getImageInfo("home_top_background_img")?.normalImage
        if (img.isNullOrEmpty()) {
            logWarning(logTag, "configUiBackground:: no config use default")
            onNoConfig?.invoke()
        } else {
            // The catch only covers exceptions thrown while starting the load; anything that
            // happens later inside the callback is outside this try.
            try {
                GlideImageLoader.loadBitmapFromUrlWithOptions(context = app.util.CommonModule.getContext(),
                    url = img,
                    callback = {
                        applyBackgroundBitmap(img, view, it)
                    })
            } catch (e: Exception) {
                logDebug(logTag, "configUiBackground:: config bg=$img error ${e.message}")
            }
        }
    }

    /**
     * Runs from the image callback; a null view leaves everything unchanged.
     */
    private fun applyBackgroundBitmap(img: String?, view: View?, bitmap: Bitmap?) {
        logWarning(logTag, "configUiBackground:: config bg=$img success ")
        view?.background = BitmapDrawable(app.util.CommonModule.getContext().resources, bitmap)
    }

    /**
     * 配置Indicator颜色
     */
    @JvmStatic
    fun configUiIndicator(layout: UiKitTabLayout?, page: String?) {
        logWarning(logTag, "configUiIndicator:: page=$page")
        val colorObj: ConfigureButtonInfo? = UIConfigureManager.getInstance().getButtonInfo("home_top_tab_highlight_color")
        colorObj?.let { colorButtonInfo ->
            colorButtonInfo.bgcolor?.let {
                // Only #RRGGBB or #RGB pass, so "#FF8800" and "#f80" are applied, while "FF8800"
                // (no hash) or "#FF88" are logged and ignored.
                if (it.verifyColor()) {
                    logWarning(logTag, "configUiIndicator:: color is $it success")
                    // Color.parseColor reads no 3-digit form, so "#fff" is spelled out as "#ffffff".
                    val color = if (it.length == 4) it.drop(1).fold("#") { acc, c -> "$acc$c$c" } else it
                    layout?.setSelectedIndicatorColors(Color.parseColor(color))
                } else {
                    logWarning(logTag, "configUiIndicator:: $it is wrong")
                }
            }
        }
    }

    /**
     * 校验服务端返回的颜色是否适合解析
     */
    fun String.verifyColor(): Boolean {
        // 6 位或 3 位十六进制颜色
        val verifyColorRegex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$"
        // The regex is rebuilt on every call, and matches requires the whole string to fit the
        // pattern, not just a part of it.
        val regex = Regex(verifyColorRegex)
        val matches = regex.matches(this)
        if (!matches) {
            logDebug(logTag, "verifyColor:: color=$this is wrong")
        }
        return matches
    }
}
