/*
 * Holds in memory the wall-clock millis of the latest message pull; 0 until the first.
 */
package app.common.module.message.config

/**
 * 消息拉取的运行时记录
 */
object PropertiesUtils {

    @Volatile
    var lastMsgPulledAt: Long = 0L
        private set

    fun onMsgPulled() {
        lastMsgPulledAt = System.currentTimeMillis()
    }
}
