/*
 * Flips the fragment's closedAllMic flag on each invocation, so two calls in a row restore the
 * starting value.
 */
package com.daltavia.ui.live.video

/**
 * Toggles the fragment's closed-all-mic state.
 */
class AllMicToggler(
    private val fragment: PrivateVideoMatchingRoomFragment,
) : () -> Unit {
    override fun invoke() {
        toggleAllMic()
    }

    private fun toggleAllMic() {
        fragment.closedAllMic = !fragment.closedAllMic
    }
}
