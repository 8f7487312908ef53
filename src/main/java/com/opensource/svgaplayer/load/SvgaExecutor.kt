/*
 * Creates fixed-size thread pools for decoding work. The size is computed once from the processor
 * count and capped at four. Each pool gets its own thread factory, which numbers that pool's
 * threads from zero.
 */
package com.opensource.svgaplayer.load

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object SvgaExecutor {
    private var bestThreadCount = 0

    /**
     * The value is cached after the first call. Eight cores give 4 and two cores give 2.
     */
    fun calculateBestThreadCount(): Int {
        if (bestThreadCount == 0) {
            //设置线程数
            bestThreadCount = Runtime.getRuntime().availableProcessors().coerceAtMost(4)
        }
        return bestThreadCount
    }

    fun newExecutor(): ThreadPoolExecutor {
        val bestThreadCount = calculateBestThreadCount()
        // Core and maximum sizes are equal, so the pool never grows past the cap, and the
        // unbounded queue holds any extra tasks.
        return ThreadPoolExecutor(
            bestThreadCount,
            bestThreadCount,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            DefaultThreadFactory()
        )
    }

    class DefaultThreadFactory : ThreadFactory {
        private var threadNum = 0
        @Synchronized
        override fun newThread(runnable: Runnable): Thread {
            // Threads are named svga-thread-0, svga-thread-1 and so on within each factory, and
            // @Synchronized keeps two callers from getting the same number.
            val result = Thread(runnable, "svga-thread-$threadNum")
            threadNum++
            return result
        }
    }
}
