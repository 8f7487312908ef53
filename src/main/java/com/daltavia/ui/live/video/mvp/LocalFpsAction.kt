/*
 * Fills a monitor action as LOCAL_FPS named fps, taking the value from the local stats' sent frame
 * rate.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.monitor.VideoTemperatureData
import io.agora.rtc.IRtcEngineEventHandler

class LocalFpsAction(private val stats: IRtcEngineEventHandler.LocalVideoStats?) : (VideoTemperatureData.Action) -> Unit {
  override fun invoke(action: VideoTemperatureData.Action) {
    fillLocalFps(action)
    
  }
  private fun fillLocalFps(it: VideoTemperatureData.Action) {
     it.type = VideoTemperatureData.ActionType.LOCAL_FPS
    it.name = "fps"
    // A missing stats object or frame rate records 0. A sent frame rate of 24 becomes 24.0.
    it.value = stats?.sentFrameRate?.toFloat() ?: 0F
  }
}
