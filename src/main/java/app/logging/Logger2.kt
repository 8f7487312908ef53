/*
 * Gives static-style access to logging. The forwarding functions all go to one shared TaggedLogger
 * whose tag stays null, so its messages carry no prefix. newLogger hands out a fresh instance on
 * each call, with its own tag used for the prefix.
 */
package app.logging

object Logger2 {

  val defaultLogger: TaggedLogger = TaggedLogger()

  /**
   * Each call makes a new instance; none are cached or reused.
   */
  fun newLogger(tag: String?): Logger {
    val logger = TaggedLogger()
    logger.tag = tag
    return logger
  }

  // Делегаты на defaultLogger
  fun debug(TAG: String?, text: String?) = defaultLogger.debug(TAG, text)
  fun error(TAG: String?, text: String?) = defaultLogger.error(TAG, text)
  fun errorPersist(TAG: String?, text: String?, keep: Boolean) =
    defaultLogger.errorPersist(TAG, text, keep)
  fun exception(TAG: String?, t: Throwable?, text: String?) =
    defaultLogger.exception(TAG, t, text)
  fun info(TAG: String?, text: String?) = defaultLogger.info(TAG, text)
  fun infoPersist(TAG: String?, text: String?, keep: Boolean) =
    defaultLogger.infoPersist(TAG, text, keep)
  fun verbose(TAG: String?, text: String?) = defaultLogger.verbose(TAG, text)
  fun warn(TAG: String?, text: String?) = defaultLogger.warn(TAG, text)
  fun warnPersist(TAG: String?, text: String?, keep: Boolean) =
    defaultLogger.warnPersist(TAG, text, keep)
  fun wtf(TAG: String?, text: String?) = defaultLogger.wtf(TAG, text)
}
