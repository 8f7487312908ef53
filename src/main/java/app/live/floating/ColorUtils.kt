/*
 * Validates, normalizes and parses hex color strings of the form #RRGGBB or #AARRGGBB.
 * normalizeColor filters its input through isValidColor, while parseColorSafe turns any parse
 * exception into Color.TRANSPARENT.
 */
package app.live.floating

import android.graphics.Color
import app.util5.logDebug
import com.daltavia.common.utils.StringUtils

object ColorUtils {

    @JvmField
    val instance: ColorUtils = this
    const val TAG = "ColorUtils"
    fun normalizeColor(color: String?): String? {
        return color?.takeIf { isValidColor(it) }?.let {
            // An eight-digit value drops its first two hex digits, so "#80FF0000" becomes
            // "#FF0000"; invalid or null input yields null.
            if (it matches "^#[A-Fa-f0-9]{8}$".toRegex()) "#" + it.substring(3)
            else it
        }
    }

    fun parseColorSafe(colorStr: String?) = try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            logDebug(TAG, "parseColor :: colorStr: $colorStr")
            Color.TRANSPARENT
        }

    fun isValidColor(str: String?): Boolean {
        return if (StringUtils.isEmptyString(str)) false
        else str?.matches("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})\$".toRegex())
            ?: false
    }
}
