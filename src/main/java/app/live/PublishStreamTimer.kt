/*
 * Produces a repeating tick and hands each beat to a listener on the given handler's thread.
 * restart is the usual entry point: it requires a handler, tears down any earlier Timer, builds a
 * new Timer and task, and schedules the first tick 1 second later and then one every intervalMs.
 * The Timer thread only posts to the handler, so the listener never runs on the Timer thread
 * itself. Builder applies interval and listener to a single instance created up front and returns
 * that same instance from build.
 */
package app.live

import android.os.Handler
import app.util5.logDebug
import app.util5.logForced
import app.util5.logInfo
import java.util.Timer
import java.util.TimerTask

class PublishStreamTimer(handler: Handler?) {

    var handler: Handler? = handler
        private set

    // callback
    private var listener: TickListener? = null

    private val tag = "PublishStreamTimer"

    private var intervalMs = 1000L

    // 定时器
    private var timer: Timer? = null
    // 计时task
    private var timerTask: TimerTask? = null

    private var running = false

    fun cancel() {
        running = false
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
        logInfo(tag, " cancel -> 取消计时 :: ")
    }

    /**
     * 周期执行的计时任务
     */
    fun createTickTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                handler?.post {
                    listener?.run()
                }
            }
        }
    }

    /**
     * 准备定时器
     */
    fun prepareTimer() {
        if (timer == null) timer = Timer()
        if (timerTask == null) timerTask = createTickTask()
    }

    /**
     * 启动定时器
     */
    fun start() {
        // Calling this before prepareTimer does nothing, and running blocks a second schedule of
        // the same task, which Timer would reject.
        if (timer == null || running) return
        running = true
        logForced(tag, "真正开始计时 :: ")
        // intervalMs is read only at scheduling time, so a later setInterval takes effect only
        // after cancel and a fresh start, as restart does.
        timer?.schedule(timerTask, 1000L, intervalMs)
    }

    fun setInterval(interval: Long) {
        intervalMs = interval
    }

    fun setTickListener(t: TickListener) {
        listener = t
    }

    fun restart() {
        // Every tick posts through the handler, so without one the timer would run while
        // delivering nothing.
        if (handler == null) {
            logDebug(tag, "推流异常，handler不能为空 ::")
            return
        }
        cancel()
        prepareTimer()
        start()
    }

    class Builder(private var handler: Handler?) {

        /**
         * Created at construction, so every build call on this Builder returns the same timer.
         */
        private var timer: PublishStreamTimer? = PublishStreamTimer(handler)

        fun withInterval(intervalMs: Long): Builder {
            timer?.setInterval(intervalMs)
            return this
        }

        fun withListener(t: TickListener): Builder {
            timer?.setTickListener(t)
            return this
        }

        fun build(): PublishStreamTimer? {
            return timer
        }
    }

    fun interface TickListener {
        fun run()
    }
}
