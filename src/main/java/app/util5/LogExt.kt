/*
 * Each extension uses the receiver string as the log tag and forwards the message to the
 * two-argument logger.
 */
package app.util5

fun String.logForced(msg: String) = logForced(this, msg)

fun String.logWarning(msg: String?) = logWarning(this, msg)

fun String.logVerbose(msg: String?) = logVerbose(this, msg)
