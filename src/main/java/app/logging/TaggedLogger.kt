/*
 * Implements Logger by writing to Android Logcat when isLoggable allows it and passing each
 * formatted message to LogConfig.log, with every message prefixed from this instance's tag via
 * getTagPrefix. Each persist method first calls its plain counterpart. Then, only when keep is
 * true and writeToDb is on, it builds a LogEntity stamped with the current time, process id and
 * thread id and hands it to LogQueue.saveLog. The Logcat level check does not gate that write.
 */
package app.logging

import android.os.Process
import android.util.Log
import db.entity.LogEntity
import app.log2.LogLevel
import app.log2.LogTags
import app.log3.LogQueue
import java.util.Date

open class TaggedLogger : Logger {

  /**
   * Mutable after construction; Logger2.newLogger sets it, and changing it alters the prefix of
   * later messages.
   */
  override var tag: String? = null

  override fun debug(TAG: String?, text: String?) {
    val prefix = getTagPrefix()
    val message = prefix + text

    // результат не используется, в Logcat этот уровень не выводится
    isLoggable(LogLevel.DEBUG)
    LogConfig.log("debug", TAG, message)
  }

  override fun error(TAG: String?, text: String?) {
    val prefix = getTagPrefix()
    val message = prefix + text

    if (isLoggable(LogLevel.ERROR)) {
      Log.e(TAG, message)
    }
    LogConfig.log("error", TAG, message)
  }

  override fun errorPersist(TAG: String?, text: String?, keep: Boolean) {
    error(TAG, text)

    // The Logcat line above is written whatever keep is. The stored message uses the raw TAG and
    // text without the prefix: a null text becomes empty, while a null TAG with text "x" stores
    // "null:: x".
    if (!keep || !isPersistEnabled()) return

    val entity = LogEntity(
        time = Date(),
        level = LogTags.errorTag,
        type = LogTags.appTag,
        message = TAG + ":: " + (text ?: ""),
        process = Process.myPid().toString(),
        thread = Thread.currentThread()
            .id
            .toString()
    )
    LogQueue.saveLog(entity)
  }

  override fun exception(TAG: String?, exp: Throwable?, text: String?) {
    val stackTrace = Log.getStackTraceString(exp)
    val prefix = getTagPrefix()
    // Example: text "boom" on a logger tagged "net" gives "[:net] boom :\n" followed by the stack
    // trace. A null text appears as "null", and a null exp adds an empty trace.
    val message = prefix + text + " :\n" + stackTrace

    if (isLoggable(LogLevel.ERROR)) {
      Log.e(TAG, message)
    }
    LogConfig.log("exp", TAG, message)
  }

  override fun info(TAG: String?, text: String?) {
    val prefix = getTagPrefix()
    val message = prefix + text

    if (isLoggable(LogLevel.INFO)) {
      Log.i(TAG, message)
    }
    LogConfig.log("info", TAG, message)
  }

  override fun infoPersist(TAG: String?, text: String?, keep: Boolean) {
    info(TAG, text)

    if (!keep || !isPersistEnabled()) return

    val entity = LogEntity(
        time = Date(),
        level = LogTags.infoTag,
        type = LogTags.appTag,
        message = TAG + ":: " + (text ?: ""),
        process = Process.myPid().toString(),
        thread = Thread.currentThread()
            .id
            .toString()
    )
    LogQueue.saveLog(entity)
  }

  override fun trace(TAG: String?, text: String?) {
    val message = getTagPrefix() + " TRACE " + text

    // результат не используется, в Logcat этот уровень не выводится
    isLoggable(LogLevel.TRACE)
  }

  override fun verbose(TAG: String?, text: String?) {
    val prefix = getTagPrefix()
    val message = prefix + text

    // результат не используется, в Logcat этот уровень не выводится
    isLoggable(LogLevel.VERBOSE)
    LogConfig.log("verbose", TAG, message)
  }

  override fun warn(TAG: String?, text: String?) {
    val prefix = getTagPrefix()
    val message = prefix + text

    if (isLoggable(LogLevel.WARN)) {
      Log.w(TAG, message)
    }
    LogConfig.log("warn", TAG, message)
  }

  override fun warnPersist(TAG: String?, text: String?, keep: Boolean) {
    warn(TAG, text)

    if (!keep || !isPersistEnabled()) return

    val entity = LogEntity(
        time = Date(),
        level = LogTags.warnTag,
        type = LogTags.appTag,
        message = TAG + ":: " + (text ?: ""),
        process = Process.myPid().toString(),
        thread = Thread.currentThread()
            .id
            .toString()
    )
    LogQueue.saveLog(entity)
  }

  override fun wtf(TAG: String?, text: String?) {
    val prefix = getTagPrefix()
    val message = prefix + text

    // wtf is gated by the ERROR level, the same check error uses.
    if (isLoggable(LogLevel.ERROR)) {
      Log.wtf(TAG, message)
    }
    LogConfig.log("wtf", TAG, message)
  }

  override fun debugPersist(TAG: String?, text: String?, keep: Boolean) {
    debug(TAG, text)

    if (!keep || !isPersistEnabled()) return

    val entity = LogEntity(
        time = Date(),
        level = LogTags.debugTag,
        type = LogTags.appTag,
        message = TAG + ":: " + (text ?: ""),
        process = Process.myPid().toString(),
        thread = Thread.currentThread()
            .id
            .toString()
    )
    LogQueue.saveLog(entity)
  }

  override fun verbosePersist(TAG: String?, text: String?, keep: Boolean) {
    verbose(TAG, text)

    if (!keep || !isPersistEnabled()) return

    val entity = LogEntity(
        time = Date(),
        level = LogTags.versionTag,
        type = LogTags.appTag,
        message = TAG + ":: " + (text ?: ""),
        process = Process.myPid().toString(),
        thread = Thread.currentThread()
            .id
            .toString()
    )
    LogQueue.saveLog(entity)
  }

  override fun exceptionPersist(TAG: String?, exp: Throwable?, text: String?, keep: Boolean) {
    exception(TAG, exp, text)

    if (!keep || !isPersistEnabled()) return

    // Text and stack trace are joined with no separator, unlike the Logcat form. So TAG "net" and
    // text "failed" store "net:: failed" directly followed by the trace's first line.
    val message = (text ?: "") + Log.getStackTraceString(exp)
    val entity = LogEntity(
        time = Date(),
        level = LogTags.errorTag,
        type = LogTags.appTag,
        message = TAG + ":: " + message,
        process = Process.myPid().toString(),
        thread = Thread.currentThread()
            .id
            .toString()
    )
    LogQueue.saveLog(entity)
  }

  /**
   * Example: tag "net" gives "[:net] ", while a null, empty or whitespace-only tag gives "",
   * leaving the text unchanged.
   */
  fun getTagPrefix(): String = if (tag.isNullOrBlank()) "" else "[:$tag] "
}
