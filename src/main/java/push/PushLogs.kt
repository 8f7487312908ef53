/*
 * Holds the base:push logger, and the top-level getLogger returns that same instance.
 */
package push

import app.logging.Logger2

object PushLogs {
    val logger = Logger2.newLogger("base:push")
}

fun getLogger() = PushLogs.logger
