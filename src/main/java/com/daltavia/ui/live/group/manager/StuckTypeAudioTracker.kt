/*
 * Stateless tracking callback that sets an APM event's stuck_type to audio; reuse the shared
 * instance.
 */
package com.daltavia.ui.live.group.manager

class StuckTypeAudioTracker : (HashMap<String, String>) -> Unit {
    companion object {
        val instance = StuckTypeAudioTracker()
    }

    override fun invoke(trackApmMonitor: HashMap<String, String>) {
        trackApmMonitor.put("stuck_type", "audio")
    }
}
