/*
 * Runs the conversation-table encryption tasks on a timer when the stored cipher configuration
 * turns the feature on. start reads the tick interval and tick count from that configuration. On
 * each tick it runs every task in the shared list whose start() returns true and removes the
 * others. Once the list is empty it cancels the timer and can report success. dispose stops the
 * timer early.
 */
package message.cipher

import android.annotation.SuppressLint
import app.InviteDialogGuard
import app.apm.ApmSdk
import app.message.sync.BackgroundTask
import app.util5.PrefUtils
import app.util5.logWarning
import com.daltavia.model.config.V3Configuration
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ConversationActuator(private val actuators: MutableList<BackgroundTask>) : Actuator {

    private var intervalMillis: Long = 1000L
    private var countLimit: Long = 20L
    private var disposable: Disposable? = null
    private val tag = "ConversationActuator"

    /**
     * Read once at construction, so later changes to the stored configuration are not seen.
     */
    private var config: V3Configuration? = PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())

    private fun reportSuccess() {
        ApmSdk
            .reportEvent("/cipher/conversation", "isSuccess" to "true")
    }

    override fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    @SuppressLint("CheckResult")
    override fun start() {
        // A missing config or cipher section counts as closed, and nothing is scheduled.
        if (config?.msg_cipher?.isOpen() != true) {
            return
        }
        config?.msg_cipher?.conversation_internal_time?.let {
            intervalMillis = it.toLong()
        }
        config?.msg_cipher?.conversation_count?.let {
            countLimit = it.toLong()
        }
        logWarning(tag, "会话 time:$intervalMillis,count:$countLimit")
        // Emits countLimit ticks, the first after intervalMillis and then every intervalMillis.
        // With the defaults that is 20 ticks ending at 20 s, after which the stream completes even
        // if tasks remain.
        Observable.intervalRange(0, countLimit, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS)
            .doOnSubscribe({ callback ->
                if (disposable != null) {
                    disposable?.dispose()
                }
                // Holds the handle so that dispose() and the empty-list branch can cancel this
                // stream.
                disposable = callback
            })
            .subscribe {
                val iterator = actuators.iterator()
                while (iterator.hasNext()) {
                    val actuator = iterator.next()
                    if (actuator.start()) {
                        actuator.run()
                    } else {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // from changing the list while it is walked.
                        iterator.remove()
                    }
                }
                if (actuators.isEmpty()) {
                    disposable?.dispose()
                    disposable = null
                    logWarning(tag, "会话表加密结束")
                    if (config?.msg_cipher?.isReported() == true) {
                        reportSuccess()
                    }
                }
            }
    }
}
