/*
 * Sends the video_room command through the fragment's liveManager if present, and always requests
 * stop-live info afterwards.
 */
package com.daltavia.ui.live.pk_dalsano

import live.LiveKeys

class StopLiveSecondAction(private val receiver: PkLiveFragment) {
    operator fun invoke() {
        run {
            receiver.liveManager?.submitKtvCommand(LiveKeys.roomKey(), "video_room")
            receiver.getStopLiveInfo()
        }
    }
}
