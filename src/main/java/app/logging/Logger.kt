/*
 * Defines the logging contract: one method per level, each with a keep variant that can also
 * persist the entry, plus short aliases that only forward to them. Implementers supply the level
 * methods and the tag. isLoggable and isPersistEnabled read the shared LogConfig.config on every
 * call, so settings changed after initialize take effect at once. The companion forwards either to
 * app.util5 helpers or to Logger2's untagged default logger.
 */
package app.logging

import app.log2.LogLevel
import app.log2.LogTags

interface Logger {

  val tag: String?

  fun debug(TAG: String?, text: String?)
  fun error(TAG: String?, text: String?)
  fun errorPersist(TAG: String?, text: String?, keep: Boolean)
  fun exception(TAG: String?, exp: Throwable?, text: String?)
  fun info(TAG: String?, text: String?)
  fun infoPersist(TAG: String?, text: String?, keep: Boolean)
  fun trace(TAG: String?, text: String?)
  fun verbose(TAG: String?, text: String?)
  fun warn(TAG: String?, text: String?)
  fun warnPersist(TAG: String?, text: String?, keep: Boolean)
  fun wtf(TAG: String?, text: String?)
  fun debugPersist(TAG: String?, text: String?, keep: Boolean)
  fun exceptionPersist(TAG: String?, exp: Throwable?, text: String?, keep: Boolean)
  fun verbosePersist(TAG: String?, text: String?, keep: Boolean)

  fun v(TAG: String?, text: String?) = verbose(TAG, text)
  fun d(TAG: String?, text: String?) = debug(TAG, text)
  fun i(TAG: String?, text: String?) = info(TAG, text)
  fun w(TAG: String?, text: String?) = warn(TAG, text)
  fun e(TAG: String?, text: String?) = error(TAG, text)
  /**
   * c maps to trace, while f, log and notice all persist at info level. log and notice default
   * keep to false, so by default they write nothing to the database.
   */
  fun c(TAG: String?, text: String?) = trace(TAG, text)
  fun f(TAG: String?, text: String?, keep: Boolean) = infoPersist(TAG, text, keep)
  fun log(TAG: String?, text: String?, keep: Boolean = false) = infoPersist(TAG, text, keep)
  fun d(TAG: String?, text: String?, keep: Boolean) = debugPersist(TAG, text, keep)
  fun i(TAG: String?, text: String?, keep: Boolean) = infoPersist(TAG, text, keep)
  fun debug(TAG: String?, text: String?, keep: Boolean) = debugPersist(TAG, text, keep)
  fun info(TAG: String?, text: String?, keep: Boolean) = infoPersist(TAG, text, keep)
  fun error(TAG: String?, text: String?, keep: Boolean) = errorPersist(TAG, text, keep)
  fun error(TAG: String?, exp: Throwable?, text: String?, keep: Boolean) = exceptionPersist(TAG, exp, text, keep)
  fun notice(TAG: String?, text: String?, keep: Boolean = false) = infoPersist(TAG, text, keep)

  /**
   * mode picks the rule: priorityMid passes levels at or above cfg.level, priorityLow passes
   * nothing, and priorityHigh also needs this logger's tag in enabledModules; any other mode
   * passes nothing. Example: under priorityHigh, a logger tagged "net" is dropped even at a high
   * enough level unless enabledModules contains "net".
   */
  fun isLoggable(level: LogLevel): Boolean {
    val cfg = LogConfig.config
    when (cfg.mode) {
      LogTags.priorityMid -> if (level >= cfg.level) return true
      LogTags.priorityLow -> return false
      LogTags.priorityHigh -> {
        val tag = tag
        if (cfg.enabledModules.contains(tag) && level >= cfg.level) return true
      }
    }
    return false
  }

  /**
   * Only the persist variants check this, so turning writeToDb off stops database writes but not
   * Logcat output.
   */
  fun isPersistEnabled(): Boolean {
    return LogConfig.config.writeToDb
  }

  companion object {
    fun logWarning(tag: String, msg: String?) = app.util5.logWarning(tag, msg)
    fun logDebug(tag: String, msg: String?) = app.util5.logDebug(tag, msg)
    fun logVerbose(tag: String, msg: String?) = app.util5.logVerbose(tag, msg)
    fun logForced(tag: String, msg: String) = app.util5.logForced(tag, msg)
    fun logAssert(tag: String, msg: String?) = app.util5.logAssert(tag, msg)
    fun v(tag: String?, msg: String?) = Logger2.verbose(tag, msg)
    fun d(tag: String?, msg: String?) = Logger2.debug(tag, msg)
    fun i(tag: String?, msg: String?) = Logger2.info(tag, msg)
    fun w(tag: String?, msg: String?) = Logger2.warn(tag, msg)
    fun e(tag: String?, msg: String?) = Logger2.error(tag, msg)
  }
}
