/*
 * Mutable holder for logging settings. Every field has a default, so a config can be built empty
 * and then changed field by field.
 */
package app.log

import app.log2.LogLevel
import app.log2.LogTags

data class LogConfig(
    // 日志模式
    var mode: Int = LogTags.PRIORITY_LOW,
    // 是否调试
    var debug: Boolean = false,
    // 最小日志级别
    var minLevel: LogLevel = LogLevel.VERBOSE,
    // 启用的日志模块
    var enabledModules: HashSet<String> = hashSetOf(),
    // 是否要写入DB
    var writeToDb: Boolean = false,
    // DB最大储存日志条数
    var maxDbLineCount: Long = 5000L,
    // 多进程中是否启用DB
    var enableDbForMultiProcess: Boolean = false
)
