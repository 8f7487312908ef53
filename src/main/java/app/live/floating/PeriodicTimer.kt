/*
 * start and stop share one lock, and a restart cancels the old timer before scheduling anew.
 */
package app.live.floating

import java.util.Timer
import java.util.TimerTask

/**
 * Ticks every [periodMS] after [delayMS] on a background thread, reporting the whole seconds
 * since [start].
 */
class PeriodicTimer(
    private val delayMS: Long,
    private val periodMS: Long,
    private val callback: TickListener?
) {
    /**
     * Called on the timer's background thread; this class never passes null.
     */
    interface TickListener {
        fun onTick(duration: Long?)
    }

    private var timer: Timer? = null
    private var startTime = 0L

    @Synchronized
    fun start() {
        // Cancels any running timer first, so a restart never leaves two schedules running.
        stop()
        startTime = System.currentTimeMillis()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // Integer division truncates: 2999 ms elapsed reports 2.
                    callback?.onTick((System.currentTimeMillis() - startTime) / 1000)
                }
            }, delayMS, periodMS)
        }
    }

    @Synchronized
    fun stop() {
        timer?.cancel()
        // A cancelled Timer cannot be rescheduled, so start always makes a new one.
        timer = null
    }
}
