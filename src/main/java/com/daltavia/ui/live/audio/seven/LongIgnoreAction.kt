/*
 * A shared function object that takes a Long and does nothing with it.
 */
package com.daltavia.ui.live.audio.seven

object LongIgnoreAction : Function1<Long, Unit> {
    private fun consume(@Suppress("UNUSED_PARAMETER") time: Long) {}

    override fun invoke(time: Long) {
        consume(time)
    }
}
