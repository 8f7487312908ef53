package market.core

import log.Logger
import log.Loggers

/**
 * Shared by every file in market.core; the "core:market" tag groups their output.
 */
val logger: Logger = Loggers.get("core:market")
