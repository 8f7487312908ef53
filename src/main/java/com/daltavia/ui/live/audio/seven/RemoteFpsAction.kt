/*
 * Fills a VideoTemperatureData action with a remote stream's renderer output frame rate as an fps
 * reading, using 0 when there are no stats. invoke only delegates to fillRemoteFpsAction.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.monitor.VideoTemperatureData
import io.agora.rtc.IRtcEngineEventHandler

class RemoteFpsAction(private val stats: IRtcEngineEventHandler.RemoteVideoStats?) : (VideoTemperatureData.Action) -> Unit {
    override fun invoke(action: VideoTemperatureData.Action) {
        fillRemoteFpsAction(action)
    }

    fun fillRemoteFpsAction(action: VideoTemperatureData.Action) {
        action.type = VideoTemperatureData.ActionType.REMOTE_FPS
        action.name = "fps"
        action.value = stats?.rendererOutputFrameRate?.toFloat() ?: 0f
    }
}
