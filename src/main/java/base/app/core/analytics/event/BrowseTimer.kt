/*
 * Sums elapsed time across several start and stop pairs.
 */
package base.app.core.analytics.event

import android.os.SystemClock

/**
 * 页面停留计时：start 开始，stop 累计，getDuration 为累计的毫秒数
 */
class BrowseTimer(val event: String, val durationKey: String) {

    private var startTime = 0L
    private var duration = 0L

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun stop() {
        // A stop without a start is ignored because startTime is zero then, and resetting
        // startTime keeps a second stop from counting twice.
        if (startTime > 0) {
            duration += SystemClock.elapsedRealtime() - startTime
            startTime = 0L
        }
    }

    fun getDuration(): Long = duration
}
