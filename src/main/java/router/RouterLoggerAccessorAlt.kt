package router

import app.util4.Logger

/**
 * Exposes RouterCore's current logger, read on each access, never cached.
 */
object RouterLoggerAccessorAlt {
    val logger: Logger
        get() = RouterCore.logger
}
