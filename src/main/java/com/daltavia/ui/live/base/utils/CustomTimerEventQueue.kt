/*
 * Delays callbacks and fires each one on the main thread once its delay has passed. add stamps a
 * due time, stores the task in its type's list and wakes the worker. start runs runQueue on one
 * background thread. runQueue sleeps on lock while all lists are empty, and otherwise polls every
 * 2 ms and passes due tasks to postTask, which posts dispatch to the main Handler. Callers and the
 * worker share typedQueues, so every iteration over it holds its monitor.
 */
package com.daltavia.ui.live.base.utils

import android.os.Handler
import android.os.Looper
import app.lyrics.SongRequest
import app.util5.logWarning
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.Collections

object CustomTimerEventQueue {


    // tasks queue
    private val typedQueues: MutableMap<TimerType, MutableList<SongRequest>>
    // executor serve a thread pool
    private var executor = Executors.newSingleThreadExecutor()

    private var mainHandler = Handler(Looper.getMainLooper())
    private var lock = Object()
    // whether the queue loop is currently running
    private var running: AtomicBoolean
    private var stopped: Boolean = false

    enum class TimerType(val value: String) {

        OneM("1分钟"),
        GiftIconSvga1("10秒"),
        GiftIconSvga2("20秒"),
        ShowBuyRoseGuideDialog("3分钟"),
        TwoM("2分钟"),
        FiveSecond("5秒钟");
    }

    private const val TAG = "CustomTimerEventQueue"

    init {
        typedQueues = Collections.synchronizedMap(HashMap<TimerType, MutableList<SongRequest>>())
        running = AtomicBoolean(false)
        stopped = false
    }

    /**
     * running the process
     */
    private fun runQueue() {
        running.set(true)
        while (!stopped) {
            try {
                // Blocks only while no task is queued at all. Tasks that exist but are not yet due
                // keep the loop polling.
                waitForTasks()
                synchronized(typedQueues) { typedQueues.forEach { entry ->
                    val list = entry.value
                    if (list.size > 0) {
                        if (entry.key == TimerType.ShowBuyRoseGuideDialog) {
                            // 充值引导只触发最早的一个，其余丢弃
                            val sr = list.first()
                            // first() is the earliest added, not the earliest due. With a 60 s
                            // task queued before a 10 s one, nothing fires until 60 s; then only
                            // the first runs and the second is dropped.
                            if (isDue(sr)) {
                                postTask(sr)
                                list.clear()
                            }
                        } else {
                            // Iterating a copy lets list.remove run without a
                            // ConcurrentModificationException.
                            for (i in list.toList()) {
                                if (isDue(i)) {
                                    postTask(i);
                                    list.remove(i);
                                }
                            }
                        }
                    }
                } }
                Thread.sleep(2)
            } catch (e: Exception) {
                logWarning(TAG, "QUEUE -> exception " + e.message)
                e.printStackTrace()
            }

        }
        running.set(false)
    }

    /**
     * dispatcher
     */

    private fun dispatch(task: SongRequest?) {
        task?.callback?.run()
    }

    /**
     * add a task
     */
    fun add(task: SongRequest?) {
        task ?: return
        logWarning(TAG, " add from ${task.from} ")
        // endTime holds the add time and startTime the due time. Time 5000 added at 1000 is due at
        // 6000, and postTask then logs the time elapsed since 1000.
        task.endTime = System.currentTimeMillis()
        task.startTime = System.currentTimeMillis() + task.time

        synchronized(typedQueues) {
            typedQueues[task.type]?.add(task) ?: let {
                val list = Collections.synchronizedList(ArrayList<SongRequest>());
                list.add(task)
                typedQueues.put(task.type, list)
            }
        }

        // Wakes the worker if waitForTasks is blocked on an empty queue.
        synchronized(lock) {
            lock.notifyAll()
        }
    }

    /**
     * clear all task
     */
    fun clear2() {
        synchronized(typedQueues) {
            typedQueues.forEach { entry ->
                entry.value.clear()
            }
        }
    }

    /**
     * delete the tasks of the specified type
     */
    fun remove2(type: TimerType) {
        logWarning(TAG, "delete ${type.value}")
        // Drops the whole list, unlike clear2, which keeps empty lists; the next add of this type
        // creates a new one.
        typedQueues.remove(key = type)
    }

    /**
     * current time >= task start time
     */
    private fun isDue(task: SongRequest?): Boolean {
        task ?: return false
        val delay = System.currentTimeMillis() - task.startTime
        return delay >= 0
    }

    /**
     * block until notified when no task is queued
     */
    private fun waitForTasks() {
        synchronized(lock) {
            var sum = 0
            synchronized(typedQueues) {
                typedQueues.forEach { entry ->
                    sum += entry.value.size
                }
            }
            if (sum <= 0) {
                // wait releases lock until add calls notifyAll, and the next pass then recounts.
                lock.wait()
            }
        }
    }

    /**
     * start the queue for run
     */
    fun start() {
        // running becomes true only inside runQueue, so this guard covers calls made after the
        // loop has begun.
        if (running.get()) {
            return
        }
        executor.execute { runQueue() }
    }


    private fun postTask(task: SongRequest?) {
        task ?: return
        mainHandler?.post { dispatch(task) }
        logWarning(TAG, "------${task.from } duration = ${System.currentTimeMillis() - task.endTime}-----")
    }


    interface TimerCallback {
        fun run()
    }
}
