/*
 * Suspending job that waits 30 seconds, logs, and then hides the fragment's quick reply view.
 * Cancelling the coroutine during the wait skips the hide.
 */
package com.daltavia.ui.live.video

import app.live2.LiveLoggerHolder
import kotlinx.coroutines.delay

/**
 * Hides the quick reply view after 30 seconds.
 */
class QuickReplyHideJob(
    private val fragment: PublicVideoMatchingRoomFragment,
) {
    suspend operator fun invoke() {
        delay(30000L)
        LiveLoggerHolder.logger.i(fragment.TAG, "showQuickReplyView :: hide")
        fragment.hideQuickReplyView()
    }
}
