/*
 * Marks a tracking parameter map as an audio stall by setting stuck_type to audio.
 */
package com.daltavia.ui.live.video.mvp

object AudioStuckTracker : (HashMap<String, String>) -> Unit {
  override fun invoke(params: HashMap<String, String>) {
    params["stuck_type"] = "audio"
  }
}
