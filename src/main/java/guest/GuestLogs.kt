/*
 * Holds one shared logger tagged for the guest member feature.
 */
package guest

import app.logging.Logger
import app.logging.Logger2

object GuestLogs {
    val LOGGER: Logger = Logger2.newLogger("feature:member:guest")
}
