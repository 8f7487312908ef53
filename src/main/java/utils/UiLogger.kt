/*
 * Sends info and warning lines to the core logger, which is fetched again on each call.
 */
package utils

import app.context.CoreLoggerProvider

object UiLogger {

    @JvmStatic
    fun printLog(tag: String, msg: String?) = CoreLoggerProvider.getLogger().info(tag, msg)

    @JvmStatic
    fun printWarn(tag: String, msg: String?) = CoreLoggerProvider.getLogger().warn(tag, msg)
}
