/*
 * Keeps one process-wide instance that counts successes and collects error strings in memory,
 * keyed by type and channel, and logs every record.
 */
package com.daltavia.ui.live.base.utils

import android.content.Context
import com.daltavia.utils.LogUtils

/**
 * Records how the live streams of each kind start: their successes and errors per RTC channel.
 */
class LiveStatHelper private constructor() {

    enum class LiveStatType { VIDEO_CALL }

    enum class LiveStatChannel { AGORA }

    private val successes = HashMap<String, Int>()
    private val errors = HashMap<String, MutableList<String>>()

    fun recordSuccess(type: LiveStatType, channel: LiveStatChannel) {
        // Keys join the enum names, as in VIDEO_CALL/AGORA. A first success stores 1, and the next
        // stores 2.
        val key = "$type/$channel"
        successes[key] = (successes[key] ?: 0) + 1
        LogUtils.i(TAG, "recordSuccess :: $key, count = ${successes[key]}")
    }

    fun recordError(type: LiveStatType, channel: LiveStatChannel, error: String?) {
        val key = "$type/$channel"
        // A null error is stored as an empty string but logged as null.
        errors.getOrPut(key) { ArrayList() }.add(error.orEmpty())
        LogUtils.e(TAG, "recordError :: $key, error = $error")
    }

    companion object {
        private const val TAG = "LiveStatHelper"
        private val instance = LiveStatHelper()

        /**
         * Returns the same instance for any context, null included.
         */
        fun getInstance(context: Context?): LiveStatHelper = instance
    }
}
