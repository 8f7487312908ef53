package com.daltavia.business.moment.view

import android.os.SystemClock

/**
 * Lets a click through only when the last one that passed is at least the given interval ago.
 */
object ClickThrottle {
    private var lastPassAt = 0L

    @JvmStatic
    @Synchronized
    fun tryPass(intervalMillis: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastPassAt != 0L && now - lastPassAt < intervalMillis) {
            return false
        }
        lastPassAt = now
        return true
    }
}
