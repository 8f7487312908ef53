/*
 * wrap reads the first configured locale. Only when it is not SIMPLIFIED_CHINESE does it set that
 * locale and apply it with the deprecated updateConfiguration. It returns the same Resources
 * object. shouldUpdate can be called alone to decide whether wrapping is needed.
 */
package app.logout.cancel

import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * Keeps an activity's resources in the app's language, whatever the system language is.
 */
object LocaleResourcesHelper {

    private val appLocale: Locale = Locale.SIMPLIFIED_CHINESE

    @JvmStatic
    fun shouldUpdate(config: Configuration): Boolean = config.locales[0] != appLocale

    @Suppress("DEPRECATION")
    @JvmStatic
    fun wrap(resources: Resources): Resources {
        val config = resources.configuration
        if (shouldUpdate(config)) {
            config.setLocale(appLocale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }
}
