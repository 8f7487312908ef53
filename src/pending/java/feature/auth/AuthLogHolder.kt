package feature.auth

import log.Logger
import log.Loggers

/**
 * Shared logger for feature.auth, tagged "feature:auth".
 */
val logger: Logger = Loggers.get("feature:auth")
