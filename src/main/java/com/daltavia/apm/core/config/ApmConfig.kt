/*
 * Holds the top-level APM settings as mutable properties. The collect and uploader blocks run a
 * lambda against the existing nested CollectConfig or UploaderConfig, so callers adjust the
 * defaults in place without replacing them.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep

@Keep
class ApmConfig {
    /**
     * 用于标记Debug模式
     */
    var debug = false

    /**
     * 用于测试上报的开关
     */
    var enableTestUpload = false

    /**
     * 用于跟踪与apm库相关的日志, 方便APM库的调试
     */
    var enableTraceLog = false

    var codeTag: String = ""
    var channel: String = ""
    var buildType: String = ""
    var userId: String = ""
    var userRole: List<String> = listOf("normal")

    var abi: String = ""

    var collect: CollectConfig = CollectConfig()
    var uploader: UploaderConfig = UploaderConfig()

    fun collect(init: CollectConfig.() -> Unit) {
        collect.init()
    }

    fun uploader(init: UploaderConfig.() -> Unit) {
        uploader.init()
    }

    /**
     * Leaves out the boolean flags, userRole and the nested configs.
     */
    override fun toString(): String {
        return "ApmConfig(debug:${debug},codeTag:${codeTag},channel:${channel},userId:${userId},abi:${abi},buildType: $buildType)"
    }
}
