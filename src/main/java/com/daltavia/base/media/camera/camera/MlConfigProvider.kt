/*
 * Supplies CameraX with the stock Camera2 configuration, changed only so that the camera library
 * logs nothing below error level.
 */
package com.daltavia.base.media.camera.camera

import android.annotation.SuppressLint
import android.util.Log
import androidx.annotation.Keep
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig

@Keep
internal class MlConfigProvider : CameraXConfig.Provider {

    @SuppressLint("UnsafeExperimentalUsageError")
    override fun getCameraXConfig(): CameraXConfig {
        return CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
            .setMinimumLoggingLevel(Log.ERROR)
            .build()
    }
}
