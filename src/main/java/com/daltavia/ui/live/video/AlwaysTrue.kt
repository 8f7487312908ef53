package com.daltavia.ui.live.video

/**
 * Function constant that always answers true.
 */
object AlwaysTrue : () -> Boolean {
    /**
     * Takes no input and has no state, so one shared instance can stand in wherever a
     * Boolean-returning function is expected.
     */
    override fun invoke(): Boolean = true
}
