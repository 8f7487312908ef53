/*
 * Runs a repeating loop on one background thread that schedules two timer events on
 * CustomTimerEventQueue and blocks until each one fires. It posts the start and end listener calls
 * to the main thread around those waits. The two timer callbacks share lock and fired with the
 * loop thread and use them to wake it. isFirstShown decides whether start is posted before the
 * first wait or after it, and whether end comes before or after the second. release stops the
 * loop, the parser, any pending main-thread posts and the executor.
 */
package app.lyrics

import android.os.Handler
import android.os.Looper
import com.daltavia.ui.live.base.utils.CustomTimerEventQueue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 购买玫瑰提示定时器任务处理器
 */
class BuyRoseGuideHandler(
    
    var startListener: StartListener?,
    var endListener: EndListener?,
    
    var lyricsParser: Stoppable?,
    
    var from: String = "",
    var startTimeMs: Long,
    var endTimeMs: Long,
    /**
     * 是否第一次显示提示条
     */
    var isFirstShown: Boolean = false
) {

    private val TAG = "BuyRoseGuideHandler"
    /**
     * Monitor shared by the loop thread and both timer callbacks; fired is read and written only
     * while holding it.
     */
    private val lock = Object()
    /**
     * One worker thread runs the loop from start, so a second start call queues behind the first
     * loop and runs only after that loop ends.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Listener calls are posted here so they run on the main thread; release removes any that are
     * still pending.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Checked at the top of each loop pass and set only by release.
     */
    @Volatile
    private var stopped = AtomicBoolean(false)

    /**
     * Set by a timer callback under lock, so a notify that comes before the wait is not lost.
     */
    private var fired = false

    /**
     * shutdownNow interrupts the worker, so a blocked lock.wait throws InterruptedException. The
     * catch in the loop takes it, and the loop then sees stopped is true and exits.
     */
    fun release() {
        stopped.set(true)
        lyricsParser?.stop()
        mainHandler.removeCallbacksAndMessages(null)
        executor.shutdownNow()
    }

    /**
     * Callback for the first request: sets fired and wakes the loop thread that waits on lock.
     */
    class FirstSvgaCallback(
        private val handler: BuyRoseGuideHandler
    ): CustomTimerEventQueue.TimerCallback {
        override fun run() {
            synchronized(handler.lock) {
                handler.fired = true
                handler.lock.notifyAll()
            }
        }

    }

    /**
     * Does the same wake-up as FirstSvgaCallback, attached to the second request so the loop can
     * pass its second wait.
     */
    class SecondSvgaCallback(
        private val handler: BuyRoseGuideHandler
    ): CustomTimerEventQueue.TimerCallback {
        override fun run() {
            synchronized(handler.lock) {
                handler.fired = true
                handler.lock.notifyAll()
            }
        }

    }

    fun start() {
        executor.execute {
            // Each pass schedules both timer events in turn, and the loop repeats until stopped is
            // set.
            while (!stopped.get()) {
                try {
                    // When isFirstShown is false, start is signalled right away, before the first
                    // timer fires.
                    if (!isFirstShown) {
                        mainHandler.post {
                            startListener?.onTrigger()
                        }
                    }

                    // First event is keyed to startTimeMs; the last argument joins TAG, from and
                    // the time into one label.
                    val firstSvgaRequest = SongRequest(
                        CustomTimerEventQueue.TimerType.GiftIconSvga1,
                        startTimeMs,
                        FirstSvgaCallback(this),
                        "$TAG $from $startTimeMs"
                    )

                    val q = CustomTimerEventQueue
                    // fired is cleared before the request is added, so a callback that runs right
                    // after add cannot be erased by the reset.
                    synchronized(lock) { fired = false }
                    q.add(firstSvgaRequest)
                    // A notifyAll that arrives before this wait begins is recorded in fired, so
                    // the thread does not wait for it again.
                    synchronized(lock) { while (!fired) lock.wait() }

                    // When isFirstShown is true, start comes only after the first timer and end
                    // only after the second. Otherwise end is posted here, before the second wait.
                    if (isFirstShown) {
                        mainHandler.post {
                            startListener?.onTrigger()
                        }
                    }

                    if (!isFirstShown) {
                        mainHandler.post {
                            endListener?.onTrigger()
                        }
                    }

                    val secondSvgaRequest = SongRequest(
                        CustomTimerEventQueue.TimerType.GiftIconSvga2,
                        endTimeMs,
                        SecondSvgaCallback(this),
                        "$TAG $from $endTimeMs"
                    )

                    synchronized(lock) { fired = false }
                    q.add(secondSvgaRequest)
                    // Blocks again until SecondSvgaCallback sets fired.
                    synchronized(lock) { while (!fired) lock.wait() }

                    if (isFirstShown) {
                        mainHandler.post {
                            endListener?.onTrigger()
                        }
                    }

                } catch (e: Exception) {
                    // A failure in a pass, including an interrupted wait, is printed, and the loop
                    // goes back to checking stopped.
                    e.printStackTrace()
                }
            }
        }
    }
    
    fun interface StartListener {
        fun onTrigger()
    }

    fun interface EndListener {
        fun onTrigger()
    }

    fun interface Stoppable {
        fun stop()
    }
}
