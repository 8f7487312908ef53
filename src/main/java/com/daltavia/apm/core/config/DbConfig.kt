package com.daltavia.apm.core.config

import androidx.annotation.Keep

/**
 * Queries faster than minTime, in milliseconds, are dropped; 20 means a 19 ms query is not
 * recorded.
 */
@Keep
class DbConfig : BaseConfig() {

    /**
     * 记录DB 的最小耗时, 小于这个值不会被记录到, 默认 20ms
     */
    var minTime = 20L

    /**
     * 需要记录DB的 database
     */
    var databases = hashSetOf<String>()

    /**
     * 需要记录DB的 table
     */
    var tables = hashSetOf<String>()
}
