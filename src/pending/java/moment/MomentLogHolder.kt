package moment

import logging.Logger
import logging.LoggerFactory

/**
 * One shared logger for the whole moment guest package, created on first use.
 */
val logger: Logger = LoggerFactory.getLogger("feature:moment:moment-guest")
