/*
 * Reports whether the system-wide configuration, not any one activity's, is in night mode.
 */
package app.common.feature.message.theme

import android.content.res.Configuration
import android.content.res.Resources

/**
 * The system's light or dark theme.
 */
object ThemeManager {

    fun isDarkMode(): Boolean =
        (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
