package app.context

import app.logging.Logger

object CoreLoggerProvider {
    @JvmStatic
    fun getLogger(): Logger {
        // Every caller shares the single logger created once in ContextHolder2.
        return ContextHolder2.logger
    }
}
