package com.daltavia.ui.live.audio.seven

/**
 * A clock callback that ignores every tick, passed where a callback is required but no display
 * update is wanted.
 */
object NoOpClockCallback : (Long) -> Unit {
    override fun invoke(timeMS: Long) = Unit
}
