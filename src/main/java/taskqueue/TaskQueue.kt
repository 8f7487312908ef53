package taskqueue

import java.util.ArrayDeque

/**
 * Runs posted tasks one at a time, in order, on its scheduler's thread, at most one per frequency
 * interval. Tasks posted before start wait; a post is refused while capacity tasks are waiting.
 */
class TaskQueue(
    private val capacity: Int,
    private val scheduler: Scheduler,
    private val frequency: Frequency
) {
    private val tasks = ArrayDeque<() -> Unit>()
    private val lock = Any()
    private var started = false
    private var draining = false
    private val handler by lazy { scheduler.newHandler() }

    private val drain = object : Runnable {
        override fun run() {
            val task = synchronized(lock) {
                val next = if (started) tasks.pollFirst() else null
                if (next == null) draining = false
                next
            } ?: return
            try {
                task()
            } finally {
                synchronized(lock) {
                    if (started && tasks.isNotEmpty()) {
                        handler.postDelayed(this, frequency.intervalMillis)
                    } else {
                        draining = false
                    }
                }
            }
        }
    }

    fun start() {
        synchronized(lock) {
            started = true
            scheduleLocked()
        }
    }

    fun post(task: () -> Unit): Boolean {
        synchronized(lock) {
            if (tasks.size >= capacity) {
                return false
            }
            tasks.addLast(task)
            scheduleLocked()
            return true
        }
    }

    private fun scheduleLocked() {
        if (started && !draining && tasks.isNotEmpty()) {
            draining = true
            handler.post(drain)
        }
    }
}
