/*
 * Manages push retry state stored as a LocalPushMsg through PrefUtils. `scheduleRetry` packs a
 * message with its retry count, interval and last notify time and saves it. `cancelRetry` resets
 * the record by saving a null message with zeroed values, clears every pending callback and
 * message on the main-thread handler, and records a cancel event with ApmSdk. `stopRetry` goes
 * through `cancelRetry` only when pushType is null.
 */
package push.retry

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import app.apm.ApmSdk
import com.daltavia.ui.message.LocalPushMsg
import com.daltavia.ui.message.bean.PushMsg
import app.logging.Logger2
import app.util5.PrefUtils

object PushRetryManager {

    private var instance: RetryTask? = null
    private val TAG = PushRetryManager.javaClass.simpleName
    /**
     * Bound to the main looper; `cancelRetry` clears anything queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getInstance(): RetryTask? {
        return instance
    }

    fun cancelNotification(context: Context, notificationId: Int) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(notificationId)
    }

    fun scheduleRetry(context: Context?, msg: PushMsg?, retryTimes: Int, retryDuration: Long, lastNotifyTime: Long) {
        val localPushMsg = LocalPushMsg()
        localPushMsg.pushMsg = msg
        localPushMsg.retryDuration = retryDuration
        localPushMsg.retryTimes = retryTimes
        localPushMsg.lastNotifyAt = lastNotifyTime
        // `cancelRetry` also uses this path, with a null message and zeros, to reset the stored
        // state.
        PrefUtils.saveLocalPushMsg(context, localPushMsg)
    }

    fun stopRetry(context: Context, pushType: String, from: String?) {
        Logger2.error(TAG, "stopRetry,pushType:$pushType")
        // Cancels only when pushType is null; for any other value, this only logs.
        if (pushType == null) {
            cancelRetry(context, from)
        }
    }

    fun cancelRetry(context: Context?, from: String?) {
        // Saving a null message with zero retries, zero interval and zero notify time resets the
        // stored retry state.
        scheduleRetry(context, null, 0, 0, 0)

        mainHandler.removeCallbacksAndMessages(null)
        ApmSdk.getCache().track("/notification/retryCancel") {
            getInstance()
            put("pushType", "")
            // A null source is recorded as an empty string.
            put("from", from ?: "")
        }
    }
}
