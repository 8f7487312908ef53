/*
 * Backs both entry points with one two-thread scheduled executor.
 */
package com.daltavia.apm.core.tools.base.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The apm's background work: one-off tasks and tasks repeated at a fixed rate.
 */
object TaskScheduler {

    /**
     * The threads are daemons, so queued work does not keep the process alive.
     */
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(2) { r ->
        Thread(r, "ApmTaskScheduler").apply { isDaemon = true }
    }

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }

    @JvmStatic
    @JvmOverloads
    fun scheduleAtFixedRate(task: Runnable, initialDelay: Long, period: Long, unit: TimeUnit = TimeUnit.MILLISECONDS) {
        // A run that throws ends all later runs, and a slow run delays the next one instead of
        // overlapping it.
        executor.scheduleAtFixedRate(task, initialDelay, period, unit)
    }
}
