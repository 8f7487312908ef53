/*
 * Lets a call pass at most once per interval by remembering when the last call was let through.
 */
package com.daltavia.ui.base.view

import java.util.Calendar

/**
 * 按时间间隔节流
 *
 * @param intervalMillis Long
 */
class ThrottleGate(var intervalMillis: Long) {
    var lastPassTime = 0L

    /**
     * 防重复
     *
     * @return Boolean
     */
    fun tryPass(): Boolean {
        val now = Calendar.getInstance().timeInMillis
        // The first call always passes because lastPassTime starts at 0; with interval 500 and
        // last pass at 1000, a call at 1500 is refused and one at 1501 passes.
        if (now - lastPassTime > intervalMillis) {
            lastPassTime = now
            return true
        }
        return false
    }
}
