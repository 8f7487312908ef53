/*
 * Sets stuck_type to audio in a monitoring parameter map.
 */
package com.daltavia.ui.live.audio.seven

object AudioStuckMonitor : (HashMap<String, String>) -> Unit {
    override fun invoke(params: HashMap<String, String>) {
        params["stuck_type"] = "audio"
    }
}
