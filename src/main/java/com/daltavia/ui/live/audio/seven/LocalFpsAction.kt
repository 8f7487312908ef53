/*
 * Fills a VideoTemperatureData action with the local sent frame rate as an fps reading, using 0
 * when there are no stats. invoke only delegates to fillLocalFpsAction.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.monitor.VideoTemperatureData
import io.agora.rtc.IRtcEngineEventHandler

class LocalFpsAction(private val stats: IRtcEngineEventHandler.LocalVideoStats?) : (VideoTemperatureData.Action) -> Unit {
    override fun invoke(action: VideoTemperatureData.Action) {
        fillLocalFpsAction(action)
    }

    fun fillLocalFpsAction(action: VideoTemperatureData.Action) {
        action.type = VideoTemperatureData.ActionType.LOCAL_FPS
        action.name = "fps"
        action.value = stats?.sentFrameRate?.toFloat() ?: 0f
    }
}
