/*
 * Sets stuck_type to video in a monitoring parameter map.
 */
package com.daltavia.ui.live.audio.seven

object VideoStuckMonitor : (HashMap<String, String>) -> Unit {
    override fun invoke(params: HashMap<String, String>) {
        params["stuck_type"] = "video"
    }
}
