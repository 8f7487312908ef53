package shared.app.base.request

/**
 * Waits for a set of requests: each one is added by key before it is sent and finished by key when
 * it returns; the listener is called once the last added key is finished.
 */
class EnqueueControlUtils {

    interface Callback {
        fun onAllFinished()
    }

    private val pending = mutableSetOf<String>()
    private var listener: Callback? = null

    @Synchronized
    fun addRequest(key: String) {
        pending.add(key)
    }

    fun finishRequest(key: String) {
        val allFinished = synchronized(this) { pending.remove(key) && pending.isEmpty() }
        if (allFinished) listener?.onAllFinished()
    }

    fun setOnAllFinishedListener(listener: Callback?) {
        this.listener = listener
    }
}
