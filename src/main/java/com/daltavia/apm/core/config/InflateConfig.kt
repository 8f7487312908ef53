/*
 * Filters names for recording by prefix, using includes or, with useIncludeRule off, excludes.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep

@Keep
class InflateConfig : BaseConfig() {

    /**
     * 遵循include 规则
     */
    var useIncludeRule = true

    var excludes = hashSetOf<String>()

    var includes = hashSetOf<String>()

    /**
     * Gives false while enableUpload is off. Example: includes {"com.app"} accepts "com.app.Main".
     * An empty includes set records nothing, while an empty excludes set records everything.
     */
    fun isEnableRecord(name: String): Boolean {
        if (!enableUpload) return false

        var record = false
        if (useIncludeRule) {
            includes.forEach {
                if (name.startsWith(it)) {
                    record = true
                    return@forEach
                }
            }
        } else {
            // 命中 exclude 的不记录
            record = true
            excludes.forEach {
                if (name.startsWith(it)) {
                    record = false
                    return@forEach
                }
            }
        }
        return record
    }
}
