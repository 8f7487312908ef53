package app.statusbar

import android.os.Build
import com.daltavia.common.utils.RomUtils

/**
 * Tells which system draws the status bar: 1 MIUI, 2 Flyme, 3 any other system from Android 6.0
 * on, 0 below that (no light status bar there).
 */
object LogProvider {

    fun getSystemType(): Int = when {
        RomUtils.getSystemProperty("ro.miui.ui.version.name").isNotEmpty() -> 1
        Build.DISPLAY.orEmpty().contains("Flyme", ignoreCase = true) -> 2
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> 3
        else -> 0
    }
}
