/*
 * Holds one shared logger tagged core-permission for permission code.
 */
package permission2

import app.logging.Logger
import app.logging.Logger2

object PermissionLogs {
  val logger: Logger = Logger2.newLogger("core-permission")
}
