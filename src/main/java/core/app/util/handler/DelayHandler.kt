/*
 * A Handler on the given looper that runs tasks after a delay.
 */
package core.app.util.handler

import android.os.Handler
import android.os.Looper

/**
 * 延时任务 Handler
 */
class DelayHandler(looper: Looper) : Handler(looper) {

    fun runDelayed(runnable: Runnable, delayMillis: Long) {
        postDelayed(runnable, delayMillis)
    }
}
