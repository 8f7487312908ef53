/*
 * Drives the message-table encryption tasks on a timer once the stored cipher configuration
 * enables it. The interval and tick count come from that configuration's message fields. Each tick
 * runs the tasks whose start() returns true and drops the others. When none remain, the timer is
 * cancelled and a success event may be reported. Calling start again disposes any earlier
 * subscription before keeping the new one.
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

class MessageActuator(private val actuators: MutableList<BackgroundTask>) : Actuator {

    /**
     * Default interval. With countLimit 30 the run lasts at most 30 ticks, ending at 15 s.
     */
    private var intervalMillis: Long = 500L
    private var countLimit: Long = 30L
    private var disposable: Disposable? = null
    private val tag = "MessageActuator"


    private var config: V3Configuration? = PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())

    override fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    private fun reportSuccess() {
        ApmSdk
            .reportEvent("/cipher/message", "isSuccess" to "true")
    }

    @SuppressLint("CheckResult")
    override fun start() {
        if (config?.msg_cipher?.isOpen() != true) {
            return
        }
        config?.msg_cipher?.message_internal_time?.let {
            intervalMillis = it.toLong()
        }
        config?.msg_cipher?.message_count?.let {
            countLimit = it.toLong()
        }
        logWarning(tag, "消息 time:$intervalMillis,count:$countLimit")
        // intervalRange completes by itself after countLimit emissions, so unfinished tasks simply
        // stop being driven.
        Observable.intervalRange(0, countLimit, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS)
            .doOnSubscribe({ callback ->
                if (disposable != null) {
                    disposable?.dispose()
                }
                disposable = callback
            })
            .subscribe {
                val iterator = actuators.iterator()
                while (iterator.hasNext()) {
                    val actuator = iterator.next()
                    if (actuator.start()) {
                        actuator.run()
                    } else {
                        // Tasks that refuse to start are dropped for good and are never retried on
                        // later ticks.
                        iterator.remove()
                    }
                }
                if (actuators.isEmpty()) {
                    disposable?.dispose()
                    disposable = null
                    logWarning(tag, "消息表加密结束")
                    // Success is only reported when the configuration asks for it.
                    if (config?.msg_cipher?.isReported() == true) {
                        reportSuccess()
                    }
                }
            }
    }
}
