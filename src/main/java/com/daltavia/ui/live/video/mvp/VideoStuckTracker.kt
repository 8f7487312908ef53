/*
 * Marks a tracking parameter map as a video stall by setting stuck_type to video.
 */
package com.daltavia.ui.live.video.mvp

object VideoStuckTracker : (HashMap<String, String>) -> Unit {
  override fun invoke(params: HashMap<String, String>) {
    params["stuck_type"] = "video"
  }
}
