/*
 * Fills a monitor action as REMOTE_FPS named fps. The value is the renderer output frame rate, not
 * the received rate.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.monitor.VideoTemperatureData
import io.agora.rtc.IRtcEngineEventHandler

class RemoteFpsAction(private val stats: IRtcEngineEventHandler.RemoteVideoStats?) : (VideoTemperatureData.Action) -> Unit {
  
  override fun invoke(action: VideoTemperatureData.Action) {
    fillRemoteFps(action)
  }
  private fun fillRemoteFps(it: VideoTemperatureData.Action) {
    it.type = VideoTemperatureData.ActionType.REMOTE_FPS
    it.name = "fps"
    // A missing stats object or rate records 0. A rate of 15 becomes 15.0.
    it.value = stats?.rendererOutputFrameRate?.toFloat() ?: 0F
  }
}
