/*
 * Keeps lyrics in step with a song mixed into an RTC session. A worker thread wakes every 50 ms,
 * reads the audio mixing position, sends it on a data stream, and pushes it to lyricView on the
 * main thread. setLyricsInfo with singer true opens the stream and calls start; otherwise progress
 * arrives through setProgressTime. stop pauses the loop and schedules exit, which ends the thread.
 * While paused, the worker waits on lock, and start or exit notify it.
 */
package app.live.group

import android.os.Handler
import android.os.Looper
import app.util5.ThreadUtils
import app.util5.logDebug
import app.core.utils.activity.ActivityHelper
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.ui.live.base.model.LyricsInfo
import com.daltavia.ui.live.group.view.BaseLyricView

class LyricSyncThread {
    private val logTag: String = LyricSyncThread::class.java.simpleName
    // 同步数据，毫秒级
    private val intervalMillis: Long = 50
    private var rtcService: IRtcService? = null
    /**
     * Data stream id from createDataStream. A value of 0 or below means there is no stream, and
     * sendProgress then stops the loop.
     */
    var streamId = 0
    /**
     * When true the worker does its work each tick; when false it waits on lock. exited, by
     * contrast, ends the loop for good.
     */
    private var running = false
    private var singer = false
    private var exited = false
    private val lock = Object()

    // 歌词相关
    private var lyricsInfo: LyricsInfo? = null
    var lyricView: BaseLyricView? = null
    private var thread: Thread? = null

    constructor(rtcService: IRtcService?) {
        this.rtcService = rtcService
    }

    constructor()

    /**
     * The worker calls this once per tick. While running with a stream, it reads the mixing
     * position (0 without rtcService) and sends it only if positive. It always forwards the
     * position to lyricView and stops once the position passes the lyrics' end time.
     */
    private fun sendProgress() {
        logDebug(logTag, "Thread -> sendProgressAndSetProgress :: mRunning = $running")
        logDebug(logTag, "sendProgressAndSetProgress :: mRunning = $running, mStreamID = $streamId")

        if (running) {
            if (streamId > 0) {
                // 获取播放进度
                val progressTime = rtcService?.getAudioMixingCurrentPosition() ?: 0
                logDebug(logTag, "sendProgressAndSetProgress :: progressTime = $progressTime")

                if (progressTime > 0) {
                    // 发送进度信息
                    val sendResult = rtcService?.sendStreamMessage(
                        streamId, ActivityHelper.intToByte(
                            progressTime
                        )
                    )
                    logDebug(logTag, "sendProgressAndSetProgress :: send result = $sendResult")
                }

                // 设置进度
                ThreadUtils.runOnMainThread {
                    lyricView?.setProgressTime(progressTime)
                }

                // 判断结束阶段

                // 歌词最后一行
                val last = lyricsInfo?.lyricsLines?.lastOrNull()
                logDebug(logTag, "sendProgressAndSetProgress ::\nlastLyric = $last")

                // 最后一行歌词结束时间
                var lastTime = last?.endTime ?: 0
                logDebug(logTag, "sendProgressAndSetProgress :: lastLyricTime = $lastTime")

                // 在歌词结尾是空白的情况下，计算多展示一行的时间
                if (lastTime <= 0) {
                    // 歌词倒数第二行开始时间
                    val lastSecondStartTime =
                        lyricsInfo?.lyricsLines?.run { elementAtOrNull(lastIndex - 1)?.startTime }
                            ?: 0
                    logDebug(
                        logTag,
                        "sendProgressAndSetProgress :: lastSecondStartTime = $lastSecondStartTime"
                    )

                    // 最后一行歌词开始时间
                    val lastStartTime = last?.startTime ?: 0
                    lastTime = if (lastSecondStartTime in 1..lastStartTime) {
                        // 取最后一行歌词开始时间 + 最后一行减去倒数第二行开始歌词时长，后认为播放结束
                        2 * lastStartTime - lastSecondStartTime
                    } else {
                        lastStartTime
                    }
                }
                logDebug(logTag, "sendProgressAndSetProgress :: final lastLyricTime = $lastTime")

                // With no lyrics, lastTime is 0, so any positive progress stops the loop.
                if (progressTime > lastTime) {
                    logDebug(
                        logTag,
                        "refreshWordLyric :: current time is more than last lyric time，so stop!!!"
                    )
                    stop()
                }
            } else {
                logDebug(logTag, "sendProgressAndSetProgress :: stream id is null，so stop!!!")
                stop()
            }
        } else {
            try {
                synchronized(lock) {
                    // Checking the flags again inside the lock avoids waiting after a notify that
                    // already happened.
                    if (!running && !exited) lock.wait()
                    logDebug(logTag, "Thread -> sendProgressAndSetProgress :: wait ::")
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    // 设置实体类歌词文件对象
    fun setLyricsInfo(
        lyricsInfo: LyricsInfo?,
        singer: Boolean
    ) {
        logDebug(logTag, "setLyricsInfo :: singer = $singer\nlyricsInfo = $lyricsInfo")
        this.lyricsInfo = lyricsInfo
        val lines = lyricsInfo?.lyricsLines

        this.singer = singer
        lyricView?.setLyricsInfo(lyricsInfo)

        if (this.singer) {
            if (streamId <= 0) {
                streamId = rtcService?.createDataStream(true, true) ?: 0
            }
            start()
        }
    }

    /**
     * Non-singers apply progress received from elsewhere. Singers ignore it because their own loop
     * drives lyricView.
     */
    fun setProgressTime(progress: Int) {
        logDebug(logTag, "setProgressTime :: progress = $progress")
        if (!singer) {
            lyricView?.setProgressTime(progress)
        }
    }

    /**
     * The first call creates the worker with running true. Later calls only wake a paused worker.
     * exited is cleared first, so the flag left by an earlier exit cannot end the new loop.
     */
    fun start() {
        exited = false
        logDebug(logTag, "Thread -> start :: mThread = $thread")
        if (thread == null) {
            running = true
            thread = Thread(Runnable {
                // The sleep comes before each tick, so the first update lands about 50 ms after
                // start. Any exception is printed and the loop goes on.
                while (!exited) {
                    try {
                        logDebug(logTag, "Thread -> start :: run ::")
                        Thread.sleep(intervalMillis)
                        sendProgress()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                logDebug(logTag, "Thread -> start :: run :: mExit = $exited")
            })
            thread!!.start()
        } else {
            synchronized(lock) {
                if (!running) {
                    running = true
                    lock.notify()
                    logDebug(logTag, "Thread -> start :: notify ::")
                }
            }
        }
    }

    /**
     * After one interval on the main looper, exit runs unless start has set running again. The
     * view is captured before lyricView is cleared, so clean still reaches it. A later resume
     * needs lyricView and setLyricsInfo again.
     */
    fun stop() {
        logDebug(logTag, "Thread -> stop :: mRunning = $running")
        running = false
        Handler(Looper.getMainLooper()).postDelayed({
            if (!running) exit()
        }, intervalMillis)
        val view = lyricView
        ThreadUtils.runOnMainThread {
            view?.clean()
        }
        lyricsInfo = null
        singer = false
        lyricView = null
    }

    /**
     * Wakes a waiting worker so its loop sees exited and ends. Clearing thread lets the next start
     * create a new worker.
     */
    fun exit() {
        logDebug(logTag, "Thread -> exit :: mRunning = $running")
        exited = true
        synchronized(lock) {
            if (!running) {
                lock.notify()
                logDebug(logTag, "Thread -> exit :: notify ::")
            }
        }
        thread = null
    }
}
