package permission2

import logging.Logger
import logging.Logger2

/**
 * Shared logger for the permission package, so its messages carry one tag.
 */
object PermissionLogs {
  val logger: Logger = Logger2.createLogger("core-permission")
}
