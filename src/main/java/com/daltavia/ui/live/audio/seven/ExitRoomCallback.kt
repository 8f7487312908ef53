/*
 * Handles the result of leaving the chat room: failures and exceptions are only logged, while
 * success cancels the fragment's pending exitRunnable and finishes its activity.
 */
package com.daltavia.ui.live.audio.seven

import app.callback.Callback
import app.util5.logVerbose

class ExitRoomCallback(f: SevensRoomFragment) : Callback<Unit> {
    private val fragment: SevensRoomFragment = f

    override fun onException(e: Throwable?) {
        logVerbose(fragment.TAG, "exitChatRoom :: callback exception")
    }

    override fun onFailed(i: Int) {
        logVerbose(fragment.TAG, "exitChatRoom :: callback failed")
    }

    override fun onSuccess(p0: Unit) {
        logVerbose(fragment.TAG, "exitChatRoom :: callback success")

        // The activity is closed only if it is neither destroyed nor finishing; a null activity
        // passes this check, but the safe call then skips finish.
        if (fragment.activity?.isDestroyed != true && fragment.activity?.isFinishing != true) {
            fragment.handler.removeCallbacks(fragment.exitRunnable)

            fragment.activity?.finish()
        }
    }
}
