/*
 * On each timer tick, asks agoraManager to retry pushing the stream to the CDN while the user is
 * presenter; once the user is not, it cancels the fragment's publish timer instead.
 */
package com.daltavia.ui.live.audio.seven

import app.util5.logForced
import app.live.PublishStreamTimer

/**
 * Publish Stream Task
 *
 */
class PublishStreamTask(private val fragment: SevensRoomFragment) : PublishStreamTimer.TickListener {

    override fun run() {
        // Returning here means a non-presenter never triggers a retry.
        if (!fragment.isMePresenter) {
            fragment.publishStreamTimer?.cancel()
            return
        }
        fragment.agoraManager?.retryPushToCDN()
        logForced(
            fragment.TAG,
            "10秒调用一次推流 -> rtmp推拉流状态改变 :: "
        )
    }
}
