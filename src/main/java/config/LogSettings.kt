package config

import app.log2.LogLevel
import app.log2.LogTags

/**
 * The settings of the log module, filled in by LogConfig.initialize's block.
 */
class LogSettings {
    var debug: Boolean = false
    var tag: String = LogTags.APP_TAG
    var level: LogLevel = LogLevel.VERBOSE
    var mode: Int = LogTags.PRIORITY_MID
    var enabledModules: Set<String?> = emptySet()
    var writeToDb: Boolean = true
    var enableDbForMultiProcess: Boolean = false
    var flushInterval: Long = 10000L
    var maxDbLineCount: Long = 10000L
}
