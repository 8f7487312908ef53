package app.oaid

import log.Logger
import log.LoggerFactory

/**
 * One logger for this package; each call passes its own tag.
 */
internal val logger: Logger = LoggerFactory.getLogger("base:common:common")
