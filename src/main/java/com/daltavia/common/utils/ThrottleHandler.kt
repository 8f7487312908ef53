package com.daltavia.common.utils

import android.os.Handler
import android.os.Looper

/**
 * Handler that can debounce or throttle posts. Posts count as the same job when their runnables are
 * of one class, so a lambda written at one place is one job however often it is built.
 */
class ThrottleHandler(looper: Looper) : Handler(looper) {

    private val lastPosted = HashMap<Class<*>, Runnable>()

    /** Drops the job's waiting run and runs this one after [delayMillis]: the last call wins; no job, no post. */
    fun postDebounced(runnable: Runnable?, delayMillis: Long) {
        if (runnable == null) return
        lastPosted[runnable.javaClass]?.let { removeCallbacks(it) }
        lastPosted[runnable.javaClass] = runnable
        postDelayed(runnable, delayMillis)
    }

    /** Runs the job after [delayMillis] unless a run of it is still waiting: the first call wins. */
    fun postDelayedThrottled(runnable: Runnable, delayMillis: Long) {
        val waiting = lastPosted[runnable.javaClass]
        if (waiting != null && hasCallbacks(waiting)) return
        lastPosted[runnable.javaClass] = runnable
        postDelayed(runnable, delayMillis)
    }
}
