/*
 * Counts down once the camera fails, then fires a callback if the app has stayed in the
 * background. start clears any earlier run and builds a fresh Timer and task. Two seconds later,
 * on the handler, it starts the timer only if the app is not visible. The task runs once a second
 * on the Timer thread and raises elapsedSeconds until it reaches limitSeconds. From then on, every
 * tick posts the callback to the handler until reset runs, so the first callback comes about 123
 * seconds after start (2 s wait, 120 counting ticks, then one more tick).
 */
package app.live

import android.os.Handler
import app.InviteDialogGuard
import app.util5.logForced
import java.util.Timer
import java.util.TimerTask

/**
 * 摄像头异常，结束关播倒计时
 */
class FinishVideoManager(handler: Handler?) {

    var handler: Handler? = handler
        private set

    // callback
    private var listener: Callback? = null

    // 倒计时的秒数
    private var elapsedSeconds = 0
    // 倒计时的时长
    private var limitSeconds = 2 * 60

    private var isCounting = false

    // 定时器
    private var timer: Timer? = null
    // 倒计时task
    private var timerTask: TimerTask? = null

    private val tag = "FinishVideoManager"

    /**
     * 清除定时器
     */
    fun reset() {
        elapsedSeconds = 0
        isCounting = false
        // A cancelled Timer cannot schedule again, so both fields are nulled and prepareTimer has
        // to build new ones before the next start.
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
        logForced(tag, "摄像头异常，结束关播，----> 取消倒计时 :: ")
    }

    /**
     * 实时倒计时任务
     */
    fun createTickTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                if (elapsedSeconds >= limitSeconds) {
                    handler?.post {
                        listener?.run()
                    }
                } else {
                    // 实时更新记录的时间
                    ++elapsedSeconds
                    logForced(tag, "摄像头异常，结束关播，执行倒计时 :: $elapsedSeconds")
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
    fun startTimer() {
        val timer = timer ?: return
        // Timer throws if the same TimerTask is scheduled twice, so this flag turns repeated calls
        // into no-ops until reset clears it.
        if (isCounting) return
        isCounting = true
        logForced(tag, "摄像头异常，结束关播，-----> 开始倒计时 ::")
        // 设置任务，delay表示一秒后启动定时任务；period 表示定时任务的间隔时间
        timer.schedule(timerTask, 1000, 1000)
    }

    fun setCallback(t: Callback) {
        listener = t
    }

    /**
     * 初始化定时器
     */
    fun start() {
        logForced(tag, "摄像头异常，结束关播，-----> 开始准备倒计时 ::")
        reset()
        prepareTimer()
        handler?.postDelayed({
            // 如果当前应用是不可见的状态，则开始计时
            if (!InviteDialogGuard.isAppVisible(InviteDialogGuard.getAppContext())) {
                startTimer()
            }
        }, 2000)
    }

    fun interface Callback {
        fun run()
    }

}
