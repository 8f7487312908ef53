/*
 * Holds one device id outcome and hands it to every listener. Listeners added before
 * notifyListeners runs are queued; once loaded is set under the same lock, later ones are answered
 * at once from cachedResult, with success as cachedResult != null and an empty message.
 */
package app.oaid

import model.DeviceIdResult
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 抽象类获取设备 id
 */
internal abstract class AbstractDeviceIdProvider : DeviceIdProvider {
    protected val loaded = AtomicBoolean(false)
    private val listeners = CopyOnWriteArrayList<OaidListener>()

    @Volatile
    protected var cachedResult: DeviceIdResult? = null

    /**
     * 添加监听, 之前回调过结果立即回调
     */
    override fun addListener(listener: OaidListener) {
        synchronized(listeners) {
            if (loaded.get()) {
                listener.onResult(cachedResult != null, "", cachedResult)
            } else {
                listeners.add(listener)
            }
        }
    }

    /**
     * 保存结果并通知所有监听
     */
    protected fun notifyListeners(success: Boolean, message: String, result: DeviceIdResult?) {
        synchronized(listeners) {
            cachedResult = result
            loaded.set(true)
        }

        // Runs outside the lock over the list's copy-on-write snapshot, so each queued listener
        // gets the full success flag and message.
        for (listener in listeners) {
            listener.onResult(success, message, result)
        }
    }
}
