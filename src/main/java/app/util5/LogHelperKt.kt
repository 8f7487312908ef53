/*
 * These are thin top-level wrappers that forward a tag and message to a matching Logger2 level.
 */
@file:JvmName("LogHelperKt")

package app.util5

import app.logging.Logger2

/**
 * Passes true as infoPersist's third argument.
 */
fun logForced(tag: String, msg: String) = Logger2.infoPersist(tag, msg, true)

// The flag is accepted but not used.
fun logIgnoringFlag(tag: String, msg: String, ignoringFlag: Boolean) =
    Logger2.error(tag, msg)

fun logAssert(tag: String, msg: String?) = Logger2.wtf(tag, msg)

fun logInfo(tag: String, msg: String?) = Logger2.info(tag, msg)

fun logError(tag: String, msg: String?) = Logger2.error(tag, msg)

fun logWarning(tag: String, msg: String?) = Logger2.warn(tag, msg)

/**
 * Logger2.exception takes the throwable before the message, so the arguments are reordered here.
 */
fun logErrorWithThrowable(tag: String, msg: String?, throwable: Throwable?) =
    Logger2.exception(tag, throwable, msg)

fun logDebug(tag: String, msg: String?) = Logger2.debug(tag, msg)

fun logVerbose(tag: String, msg: String?) = Logger2.verbose(tag, msg)
