/*
 * Chooses which names are recorded by prefix, either by allow-listing through includes or by
 * deny-listing through excludes.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep

@Keep
class RenderConfig : BaseConfig() {

    /**
     * 遵循include 规则
     */
    var useIncludeRule = true

    var excludes = hashSetOf<String>()

    var includes = hashSetOf<String>()

    /**
     * Returns false when enableUpload is false. With useIncludeRule off and excludes {"com.ad"},
     * the name "com.ad.Banner" is rejected and "com.app.Main" is kept.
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
