package guest

import logging.Logger
import logging.Logger2

object GuestLogs {
    /**
     * Shared logger for the guest member feature.
     */
    val LOGGER: Logger = Logger2.create("feature:member:guest")
}
