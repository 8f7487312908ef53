package welvomex

import log.Logger
import log.Logger2

/**
 * Shared logger tagged with the teen mode feature name.
 */
object WelvoMexLogger {
    val logger: Logger = Logger2.getLogger("feature:teen-mode")
}
