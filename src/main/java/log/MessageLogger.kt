/*
 * One logger for the message feature, reachable through the field or either getter.
 */
package log

import app.logging.Logger
import app.logging.Logger2

object MessageLogger {
    @JvmField
    val logger: Logger = Logger2.newLogger("feature:message")

    fun get(): Logger = logger

    fun getLogger(): Logger = logger
}
