/*
 * Reads device settings through the app context: media volume, display refresh rate and screen
 * brightness. When there is no context or system service, each of these falls back to 0.
 */
package com.daltavia.apm.core.tools.monitor.jobs.temperature.provider

import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.provider.Settings
import android.view.WindowManager
import app.apm.ApmSdk

class OtherProvider {

    /**
     * Media volume, 0 without a context.
     */
    fun getVoiceValue(): Int {
        val audio = ApmSdk.getAppContext()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return 0
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    /**
     * Frames per second of the default display.
     */
    @Suppress("DEPRECATION")
    fun refreshRate(): Int {
        val window = ApmSdk.getAppContext()?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
        // toInt truncates the rate, so a 59.94 Hz display reports 59.
        return window.defaultDisplay.refreshRate.toInt()
    }

    val screenBrightness: Int
        get() = ApmSdk.getAppContext()?.let {
            // The system brightness setting, or 0 when it is not set.
            Settings.System.getInt(it.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)
        } ?: 0

    val maxBrightness: Int
        get() {
            val res = Resources.getSystem()
            // Looks up the framework's maximum brightness resource by name.
            val id = res.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android")
            // An id of 0 means the resource was not found, so 255 is used instead.
            return if (id != 0) res.getInteger(id) else 255
        }

    /**
     * Brightness as a share of the maximum, 0 to 1.
     */
    val screenBrightnessFloat: Float
        get() = screenBrightness.toFloat() / maxBrightness.coerceAtLeast(1)
}
