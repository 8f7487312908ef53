package app.util5

import logging.Logger2

/**
 * The literal true is always passed as the third argument.
 */
fun logForced(tag: String, msg: String) = Logger2.f(tag, msg, true)

// The flag is accepted but not used.
fun logIgnoringFlag(tag: String, msg: String, ignoringFlag: Boolean) =
    Logger2.e(tag, msg)

/**
 * The letter picked on Logger2 does not follow the level in each wrapper's name.
 */
fun logAssert(tag: String, msg: String?) = Logger2.i(tag, msg)

fun logInfo(tag: String, msg: String?) = Logger2.h(tag, msg)

fun logWarning(tag: String, msg: String?) = Logger2.e(tag, msg)

/**
 * The throwable is passed before the message, which is the reverse of this wrapper's own parameter
 * order.
 */
fun logErrorWithThrowable(tag: String, msg: String?, throwable: Throwable?) =
    Logger2.d(tag, throwable, msg)

fun logDebug(tag: String, msg: String?) = Logger2.b(tag, msg)

fun logVerbose(tag: String, msg: String?) = Logger2.a(tag, msg)
