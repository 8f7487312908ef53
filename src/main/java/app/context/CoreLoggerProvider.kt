/*
 * Sends log calls to the single logger held by ContextHolder; each inline helper builds its
 * message by calling the lambda once, every time it is called, before that logger receives it.
 */
package app.context

import app.logging.Logger

object CoreLoggerProvider {
    @JvmStatic
    fun getLogger(): Logger {
        // Every caller shares the single logger created once in ContextHolder.
        return ContextHolder.logger
    }

    inline fun debug(tag: String, message: () -> String) = getLogger().debug(tag, message())

    inline fun info(tag: String, message: () -> String) = getLogger().info(tag, message())

    inline fun warn(tag: String, message: () -> String) = getLogger().warn(tag, message())

    inline fun error(tag: String, message: () -> String) = getLogger().error(tag, message())
}
