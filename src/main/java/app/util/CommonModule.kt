/*
 * Gives code across the app access to the application context held by AppDelegate, and throws when
 * it is not yet set. It also reads the app label and the theme's primary color, and reports test
 * mode when the configured server URL contains "test1".
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import app.AppDelegate
import network.report.NetworkMonitor

object CommonModule {

    /**
     * Every read throws IllegalStateException until AppDelegate returns an application; Java
     * callers see this getter as requireContext.
     */
    @JvmStatic
    @get:JvmName("requireContext")
    val context: Context
        get() = AppDelegate.applicationOrNull()
            ?: throw IllegalStateException("CommonModule not initialized yet!")

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getAppName(): String {
        return try {
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun resolvePrimaryColor(context: Context, defaultColor: Int): Int {
        return try {
            val typedValue = TypedValue()
            val theme: Resources.Theme = context.theme
            theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
            typedValue.data
        } catch (e: Exception) {
            defaultColor
        }
    }

    @JvmStatic
    fun isTestMode(): Boolean {
        // Test mode is inferred purely from the configured server URL containing "test1".
        return NetworkMonitor.config.apiConfig.serverUrl.contains("test1")
    }
}
