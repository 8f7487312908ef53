package app.im

import logging.Logger
import logging.LoggerFactory

/**
 * Shared logger for the im package, created once under the "core:im" tag.
 */
val logger: Logger = LoggerFactory.create("core:im")
