/*
 * Hands callers the APM logger, fetched from ApmSdk on every access.
 */
package app.apm

import app.logging.Logger

object ApmLoggers {
    val logger: Logger
        @JvmName("logger") get() = getLogger()

    @JvmStatic
    fun getLogger(): Logger {
        return ApmSdk.getLogger()
    }
}
