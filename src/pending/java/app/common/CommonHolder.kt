package app.common

import log.Logger
import log.LoggerFactory

/**
 * One logger tagged "common", shared by every caller.
 */
object CommonHolder {
    val commonLogger: Logger = LoggerFactory.getLogger("common")
}
